/*
 * Gates app use on privacy consent stored in AppSettings. showIfNeeded() returns at once when
 * consent was already given. Otherwise it shows a full-screen dialog that cannot be cancelled and
 * returns the flag as it stands, which is still false, because consent is only recorded later in
 * onClick. Confirm works only with the checkbox ticked; it then saves the flag, requests
 * permissions and initialises the SDK. Cancel shows a toast and closes the dialog, and on the
 * splash screen it also exits the app.
 */
package app.permission.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import app.info.AppSettings;

import com.mivarex.notice.App;
import com.mivarex.notice.R;
import com.mivarex.notice.ui.activity.BaseActivity;
import com.mivarex.notice.ui.activity.SplashActivity;

import z2.HelpPageLauncher;

public class PrivacyDialog implements View.OnClickListener {
    public BaseActivity activity;
    public Dialog dialog;
    public CheckBox agreeCheck;
    public PrivacyDialog(BaseActivity activity) {
        this.activity = activity;
    }


    /**
     * The return value reflects consent at call time only. A first-time caller gets false and must
     * rely on the confirm handler for the follow-up work.
     */
    public boolean showIfNeeded(){
        if(AppSettings.isPrivacyAgreed())
            return AppSettings.isPrivacyAgreed();
        else{
            dialog = new Dialog(activity, R.style.MyDialogStyle);// 创建自定义样式dialog

            View v = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_confirm,null);
            dialog.setContentView(v);

            // Kept in a field because onClick reads its checked state when confirm is pressed.
            agreeCheck = v.findViewById(R.id.checkbox);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            // Not cancellable, so the back key or an outside tap cannot skip the choice; only the
            // cancel or confirm buttons close it.
            dialog.setCancelable(false);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            lp.height = activity.getResources().getDisplayMetrics().heightPixels;
            lp.width = activity.getResources().getDisplayMetrics().widthPixels;

            dialogWindow.setAttributes(lp);
            dialog.show();


            v.findViewById(R.id.cancel).setOnClickListener(this);
            v.findViewById(R.id.confirm).setOnClickListener(this);
            v.findViewById(R.id.tvUserAgreement).setOnClickListener(this);
            v.findViewById(R.id.tvPrivacyPolicy).setOnClickListener(this);
        }
        return AppSettings.isPrivacyAgreed();
    }





    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id){
            case R.id.tvUserAgreement:
                String info;
                // The page opened depends on whether the app_name string resource is empty, which
                // picks one of two agreement pages.
                if(activity.getResources().getString(R.string.app_name).equals("")){
                    info = "https://vendor.example/app/noticeapppuser.html";
                }else{
                    info = "https://vendor.example/app/noticeapppuser1.html";
                }
                HelpPageLauncher.openUrl(activity,info);
                break;
            case R.id.tvPrivacyPolicy:
                String info1;
                // Same app_name test as the agreement link, choosing between two privacy pages.
                if(activity.getResources().getString(R.string.app_name).equals("")){
                    info1 = "https://vendor.example/app/noticeapppprivacy.html";
                }else{
                    info1 = "https://vendor.example/app/noticeapppprivacy1.html";
                }
                HelpPageLauncher.openUrl(activity,info1);
                break;
            case R.id.cancel:
                App.showToast("同意服务协议和隐私政策方可正常使用！");
                dialog.dismiss();
                // Matches the exact class, so a subclass of SplashActivity only dismisses the
                // dialog and does not close the app.
                if(activity.getClass().equals(SplashActivity.class)){//退出APP
                    HelpPageLauncher.closeApp(activity);
                    activity.finish();
                }
                break;
            case R.id.confirm:
                // With the box unticked, a toast is shown and the dialog stays open; nothing is
                // saved.
                if(!agreeCheck.isChecked()){
                    App.showToast("请点击我已经阅读用户协议、隐私政策");
                    return;
                }
                // The flag is saved first, so any later showIfNeeded() call returns true without
                // building the dialog.
                AppSettings.setPrivacyAgreed(true);
                activity.checkAndRequestPermissions();
                App.instance().initSdk();
                dialog.dismiss();
                break;
        }
    }
}
