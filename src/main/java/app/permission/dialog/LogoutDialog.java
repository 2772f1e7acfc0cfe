/*
 * Shows a full-screen confirmation dialog for deleting the signed-in account, then asks again in
 * an AlertDialog before deleting the user through Bmob. show() must run before onClick or delete,
 * because both use the dialog field it creates. The confirm button opens the second prompt, and
 * its positive button calls delete(). On success, delete() clears the cached Bmob user, closes the
 * dialog and finishes the activity. On failure it shows the error message and leaves the dialog
 * open.
 */
package app.permission.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.mivarex.notice.App;
import com.mivarex.notice.R;
import com.mivarex.notice.ui.activity.BaseActivity;
import com.mivarex.notice.ui.activity.MineActivity;

import v2.CurrentUser;

public class LogoutDialog implements View.OnClickListener{
    public BaseActivity activity;
    public Dialog dialog;
    /**
     * Only a MineActivity is accepted here, but it is stored as BaseActivity, so only BaseActivity
     * members are used afterwards.
     */
    public LogoutDialog(MineActivity activity) {
        this.activity = activity;
    }

    private void delete(){
        CurrentUser.getUser().delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                // Runs in Bmob's callback; a null exception means the server deleted the account.
                if (e == null) {
                    //清除bmob用户缓存信息
                    BmobUser.logOut();
                    // The dialog is dismissed before the activity finishes, so its window is not
                    // left attached to a finished activity.
                    dialog.dismiss();
                    activity.finish();
                    App.showToast("账号注销成功！！");
                } else {
                    App.showToast(e.getMessage());
                }
            }

        });
    }

    public void show(){
        dialog = new Dialog(activity, R.style.MyDialogStyle);

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_logout_confirm,null);
        dialog.setContentView(v);

        v.findViewById(R.id.cancel).setOnClickListener(this);
        v.findViewById(R.id.confirm).setOnClickListener(this);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A transparent window background and a window sized to the full screen let the inflated
        // layout draw and place its own card.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        lp.height = activity.getResources().getDisplayMetrics().heightPixels;
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dialog.dismiss();
        } else if (id == R.id.confirm) {
            AlertDialog.Builder dia = new AlertDialog.Builder(activity);
            dia.setTitle("确定注销账号吗？");
            dia.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The parameter named dialog is the AlertDialog, so the outer confirmation
                    // dialog is reached through LogoutDialog.this. Cancelling therefore closes
                    // both dialogs.
                    LogoutDialog.this.dialog.dismiss();
                }
            });
            dia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogoutDialog.this.delete();
                }
            });
            dia.show();
        }
    }
}
