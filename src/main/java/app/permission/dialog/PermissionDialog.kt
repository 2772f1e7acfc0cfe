/*
 * Shows a full-screen, non-cancelable prompt with caller-supplied text, and routes its confirm
 * button to settings screens or a runtime permission request. show() stores the message and
 * permission names that requestRequiredPermissions() reads later, so it must run before either
 * button is pressed. Both buttons and the back key dismiss the same dialog.
 */
package app.permission.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import app.info.AppSettings
import app.info.openNotificationListenerSettings
import app.info.openOverlaySettings
import com.mivarex.notice.R
import com.mivarex.notice.ui.activity.BaseActivity

class PermissionDialog(private val context: BaseActivity) {
    lateinit var title: TextView
    var dialog: Dialog? = null
        private set
    private var permissions = mutableListOf<String>()

    fun show(content: String, permissionList: List<String>) {
        permissions.addAll(permissionList)
        // Saved so requestRequiredPermissions() can choose which settings screen to open from the
        // message text.
        this.content = content
        dialog = Dialog(context, R.style.PermissionDialogStyle)
        //使用xml文件捕获布局
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null)
        //设置显示
        dialog?.apply {
            setContentView(contentView)
            //获取text View
            title = contentView.findViewById(R.id.title)
            title.text = content
            val window = window!!

            window.setGravity(Gravity.CENTER)
            // Back and outside touches no longer close the dialog by default, so onDialogKey
            // handles back instead.
            setCancelable(false)
            //设置会话框的事件监听
            setOnKeyListener { dialogInterface, keyCode, event -> onDialogKey(dialogInterface, keyCode, event) }
            //设置宽高
            val attributes = window.attributes
            getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
            // The window is sized to the full display in pixels, and its background is transparent
            // so only the inflated layout shows.
            attributes.height = this@PermissionDialog.context.getResources().displayMetrics.heightPixels
            attributes.width = this@PermissionDialog.context.getResources().displayMetrics.widthPixels
            window.attributes = attributes
            show()
            contentView.findViewById<View>(R.id.yes).setOnClickListener { v -> onConfirmClick(v) }
            //设置取消点击事件
            contentView.findViewById<View>(R.id.no).setOnClickListener { v -> onCancelClick(v) }
        }
    }

    private fun onDialogKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // The dialog closes only on key release, so one back press dismisses it once. Returning
        // false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            dialog!!.dismiss()
        }
        return false
    }

    private fun onConfirmClick(v: View) {
        requestRequiredPermissions()
        dialog!!.dismiss()
    }

    private fun onCancelClick(v: View) {
        onCancel()
        dialog!!.dismiss()
    }

    fun onCancel() {}
    private var content: String = ""

    /**
     * If the message contains both marker substrings, both settings screens open, and either one
     * alone opens its own screen. Otherwise the requested flag is stored and the runtime request
     * is sent with code 1, skipped when the list is empty.
     */
    fun requestRequiredPermissions() {
        //判断是哪个权限没有开启
        if (content.contains("悬浮窗") && content.contains("通知")) {
            openOverlaySettings(context)
            context.openNotificationListenerSettings()
        } else if (content.contains("悬浮窗")) {
            openOverlaySettings(context)
        } else if (content.contains("通知")) {
            context.openNotificationListenerSettings()
        } else {
            AppSettings.setPermissionsRequested(true)
            if (permissions.isNotEmpty()) {
                ActivityCompat.requestPermissions(context, permissions.toTypedArray(), 1)
            }
        }

    }
}
