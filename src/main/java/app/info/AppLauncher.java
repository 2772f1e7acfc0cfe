/*
 * Starts another installed app's launch activity through PackageManager, and shows an install
 * prompt toast when it cannot be started.
 */
package app.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mivarex.notice.App;

public class AppLauncher {

    /**
     * 打开另一个app。
     *
     * @param context Context对象
     * @param packageName 包名
     */
    public static void launchApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
// launchIntent 可能为null
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }catch (Exception e){
            App.showToast("请先安装应用");
        }


    }
}
