package app.permission.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import z2.HelpPageLauncher;

/**
 * The new-version dialog of a screen: the version text and a download button. An ignore count
 * of 1 is a required update: no ignore button, and the dialog cannot be cancelled.
 */
public class UpdateNotifier {
    private static UpdateNotifier last;
    private final Activity activity;
    private AlertDialog dialog;

    private UpdateNotifier(Activity activity) {
        this.activity = activity;
    }

    /** The notifier of this screen (one dialog per screen). */
    public static UpdateNotifier from(Activity activity) {
        if (last == null || last.activity != activity) {
            last = new UpdateNotifier(activity);
        }
        return last;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show(int ignoreCount, String message, final String downloadUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(message)
                .setCancelable(ignoreCount > 1)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        HelpPageLauncher.openUrl(activity, downloadUrl);
                    }
                });
        if (ignoreCount > 1) {
            builder.setNegativeButton("忽略", null);
        }
        dialog = builder.show();
    }
}
