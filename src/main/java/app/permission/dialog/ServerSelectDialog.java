/*
 * Bottom sheet for picking a paid option and a payment method, then starting payment through
 * CloudService. show() inflates and sizes the window, looks up the views, then queries option
 * entries. On success the entries are sorted by id and one checkbox is added per entry, with the
 * first one preselected. Each checkbox copies its entry's price and time into shared fields. On
 * error, four placeholder checkboxes appear with the default price. The priceFen and time fields
 * carry the current choice from those callbacks to the price click, which saves the time and calls
 * pay with the vipCheck state.
 */
package app.permission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.info.AppSettings;
import app.info.CloudService;
import app.info.VendorSettingsHelper;

import com.mivarex.notice.R;
import com.mivarex.notice.model.FristInfor;
import com.mivarex.notice.ui.view.WordWrapView;

import v2.HttpCallback;

import z2.HelpPageLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServerSelectDialog implements View.OnClickListener{
    public Activity activity;
    public Dialog dialog;
    /**
     * Two mutually exclusive checkboxes, toggled by the manWay and freeWay rows in onClick.
     * vipCheck's state is passed to pay.
     */
    public CheckBox freeCheck,vipCheck;
    public WordWrapView channelGroup;
    public TextView titleView,priceView;
    public List<FristInfor> infors;
    /**
     * Amount in hundredths, shown as priceFen / 100d; the default 9800 displays as "98.0".
     * Replaced by the selected entry's request count on success.
     */
    public  int priceFen = 9800;
    /**
     * Stays -1 until an entry is loaded, and is set back to -1 on the error path; this value is
     * saved and passed to pay.
     */
    public long time = -1L;
    /**
     * Labels for the fallback checkboxes. They pair by index with the checks array in onError, so
     * both must have the same length (four).
     */
    public String[] channelNames = new String[]{"","","",""};

    public ServerSelectDialog(Activity activity) {
        new ArrayList<>();
        this.activity = activity;
    }


    public void dismiss(){
        dialog.dismiss();
    }

    public void show(){
        dialog = new Dialog(activity, R.style.MyDialogStyle);

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_server_select,null);
        setupDefaults();

        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setDimAmount(0.3f);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Height is the screen height minus the status bar, so the bottom-anchored sheet fills the
        // area below the status bar.
        lp.height =    activity.getResources().getDisplayMetrics().heightPixels-VendorSettingsHelper.getStatusBarHeight(activity);
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);

        dialog.show();


        // These views are assigned before queryKeyInfos is called, because its callbacks read
        // titleView, priceView and channelGroup.
        titleView = (TextView) v.findViewById(R.id.title);
        TextView description = (TextView) v.findViewById(R.id.description);
        channelGroup = (WordWrapView) v.findViewById(R.id.channelGroup);
        priceView = (TextView) v.findViewById(R.id.price);

        freeCheck = (CheckBox) v.findViewById(R.id.checkboxFree);
        vipCheck = (CheckBox) v.findViewById(R.id.checkboxVip);


        v.findViewById(R.id.manWay).setOnClickListener(this);
        v.findViewById(R.id.freeWay).setOnClickListener(this);
        v.findViewById(R.id.price).setOnClickListener(this);
        v.findViewById(R.id.close).setOnClickListener(this);
        v.findViewById(R.id.tvPrivacyPol).setOnClickListener(this);
        v.findViewById(R.id.tvPrivacyServ).setOnClickListener(this);

        CloudService.getInstance().queryKeyInfos(new HttpCallback(){
            @Override
            public void onSuccess(Object info){
                super.onSuccess(info);

                // Expects the callback payload to be a List<FristInfor>; the cast is unchecked.
                infors = (List<FristInfor>) info;
                // Ascending by id, so the lowest id becomes the default. For example, ids 3,1,2
                // sort to 1,2,3, and the title, price and time come from id 1.
                Collections.sort(infors, new Comparator<FristInfor>() {
                    @Override
                    public int compare(FristInfor o1, FristInfor o2) {
                        if (o1.getId() > o2.getId()) {
                            return 1;
                        }else if (o1.getId() == o2.getId()) {
                            return 0;
                        }
                        return -1;
                    }
                });

                // Reads the first entry without a size check, so this path expects at least one
                // entry.
                titleView.setText(infors.get(0).getTitle1());
                priceFen = infors.get(0).getRequestCount();
                time = infors.get(0).getTime();
                priceView.setText(priceFen / 100d + "");
                // add buttons
                for(int i = 0; i<infors.size();i++){
                    CheckBox checkBox = new CheckBox(activity);
                    checkBox.setText(infors.get(i).getChannel());
                    // Copied into a final local so the listener can use the loop position as both
                    // the child index and the list index.
                    final int index = i;
                    if(i==0){
                        checkBox.setChecked(true);
                    }else{
                        checkBox.setChecked(false);
                    }
                    checkBox.setPadding(0,40,30,40);
                    checkBox.setTextColor(activity.getResources().getColor(R.color.mainColor));
                    checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Makes the group act like a radio group: every child is cleared, then
                            // the clicked one is checked. This relies on channelGroup holding only
                            // these checkboxes, in list order.
                            for(int j = 0; j<channelGroup.getChildCount();j++){
                                ((CheckBox)channelGroup.getChildAt(j)).setChecked(false);
                            }
                            ((CheckBox)channelGroup.getChildAt(index)).setChecked(true);

                            // For example, an entry with request count 1990 sets priceFen to 1990
                            // and the price text to "19.9".
                            priceFen = infors.get(index).getRequestCount();
                            time = infors.get(index).getTime();
                            priceView.setText(priceFen / 100d + "");
                        }
                    });
                    channelGroup.addView(checkBox);
                }
            };
            @Override
            public void onError(Exception e){
                super.onError(e);
                boolean[] checks = new boolean[]{
                        true,false,false,false
                };
                priceFen = 9800;
                priceView.setText(priceFen / 100d + "");
                time = -1;
                for(int i = 0; i<channelNames.length;i++){
                    CheckBox checkBox = new CheckBox(activity);
                    checkBox.setText(channelNames[i]);
                    final int index = i;
                    checkBox.setChecked(checks[i]);
                    checkBox.setPadding(0,40,30,40);
                    checkBox.setTextColor(Color.BLACK);
                    checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for(int j = 0; j<channelGroup.getChildCount();j++){
                                ((CheckBox)channelGroup.getChildAt(j)).setChecked(false);
                            }
                            ((CheckBox)channelGroup.getChildAt(index)).setChecked(true);

                            // On the error path, a click only moves the check mark; priceFen stays
                            // 9800 and time stays -1 whichever box is picked.
                            priceView.setText(priceFen / 100d + "");
                        }
                    });
                    channelGroup.addView(checkBox);
                }
            }
        });
    }

    public final void setupDefaults() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manWay:
                freeCheck.setChecked(true);
                vipCheck.setChecked(false);
                break;
            case R.id.freeWay:
                freeCheck.setChecked(false);
                vipCheck.setChecked(true);
                break;
            case R.id.price:
                // The selected time is saved before pay is called, so it is stored even if payment
                // does not finish.
                AppSettings.saveSelectedTime(time);
                CloudService.getInstance().pay(activity,
                        vipCheck.isChecked(),
                        priceFen,time);
                dialog.dismiss();
                break;
            case R.id.close:
                dialog.dismiss();
                break;
            case R.id.tvPrivacyPol:
            // Both links open the same page.
            case R.id.tvPrivacyServ:
                HelpPageLauncher.openUrl(activity, "https://vendor.example/app/noticeappvip.html");
                break;
        }
    }

}
