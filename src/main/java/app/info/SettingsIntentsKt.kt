/*
 * Opens the system settings screens for overlay permission and notification listener access, first
 * showing a toast that explains the request. Each intent carries extras naming a component of this
 * app, built by putComponentExtras under the settings fragment argument keys.
 */
package app.info

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import com.mivarex.notice.App
import com.mivarex.notice.R
import com.mivarex.notice.listener.NotificationListener

fun openOverlaySettings(activity: Activity) {
    Toast.makeText(App.instance(), R.string.perm_overlay_function, Toast.LENGTH_SHORT).show()
    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + App.instance().packageName))
    putComponentExtras(intent, App::class.java)
    // The result comes back to the activity's onActivityResult with request code 1234.
    activity.startActivityForResult(intent, 1234)
}

/**
 * 打开通知读取权限
 */
fun Context.openNotificationListenerSettings() {
    try {
        App.showToast(getString(R.string.noti_permission))
        val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
        // The receiver may be any Context, not only an Activity, so the screen is started in a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putComponentExtras(intent, NotificationListener::class.java)
        startActivity(intent)
    } catch (e: Exception) {
        // Any failure to start the screen shows an error toast instead.
        App.showToast(getString(R.string.noti_permission_error))
        e.printStackTrace()
    }

}

fun putComponentExtras(intent: Intent, c: Class<*>) {
    // Flattens to the form package/fully.qualified.ClassName.
    val componentName = ComponentName(App.instance().packageName, c.name).flattenToString()

    val bundle = Bundle()
    bundle.putString(":settings:fragment_args_key", componentName)

    // The same name goes both as a direct extra and inside the bundle under the show_fragment_args
    // key.
    intent.putExtra(":settings:fragment_args_key", componentName)
    intent.putExtra(":settings:show_fragment_args", bundle)
}
