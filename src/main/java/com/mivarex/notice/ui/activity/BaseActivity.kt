/*
 * Common base for the app's screens. onCreate registers the activity with ActivityStack, which
 * onDestroy reverses, and makes the status bar transparent. Once privacy consent is recorded,
 * onCreate asks the Bmob server for its time to refresh the VIP flag, checks runtime permissions
 * and may start an update check. Without consent, screens other than MainActivity and
 * SplashActivity show the privacy dialog. checkAndRequestPermissions and updatePermissionState
 * rebuild the shared missingPermissions list that the permission dialogs receive.
 */
package com.mivarex.notice.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.permission.dialog.PermissionDialog
import app.permission.dialog.PrivacyDialog
import app.permission.dialog.ServerSelectDialog
import cn.bmob.v3.Bmob
import cn.bmob.v3.BmobUser
import cn.bmob.v3.datatype.BmobDate
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListener
import com.mivarex.notice.App
import com.mivarex.notice.R
import com.mivarex.notice.model.MyUser
import com.umeng.analytics.MobclickAgent
import app.info.AppSettings
import app.info.CloudService
import app.info.DeviceUtils
import v2.CurrentUser
import z2.ActivityStack
import z2.HelpPageLauncher

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Runtime permissions checked on each pass; onCreate and checkAndRequestPermissions reassign
     * it with the same two entries.
     */
    var requiredPermissions = arrayOf<String>(
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.READ_PHONE_STATE
    )
    /**
     * Cleared and refilled on each permission check, so it holds the permissions denied at the
     * most recent check. JvmField exposes it as a plain field to Java callers.
     */
    @JvmField
    var missingPermissions: MutableList<String> = ArrayList()
    val permissionRequestCode = 1
    /**
     * Kept so that a payment dialog still showing is dismissed before a new one is created,
     * leaving at most one open.
     */
    var payDialog: ServerSelectDialog? = null

    /**
     * Runs its gates in order and stops at the first failure: no consent shows the privacy dialog,
     * a pending update starts an update check, and an empty openid opens MineActivity with a login
     * prompt. It returns true only for a VIP user; a non-VIP user gets a fresh payment dialog and
     * false.
     */
    open fun checkPayment(): Boolean {
        if (!AppSettings.isPrivacyAgreed()) {
            PrivacyDialog(this).showIfNeeded()
            return false
        }
        if (AppSettings.isUpdateAvailable()) {
            CloudService.getInstance().checkUpdate(this, 3)
            return false
        }

        if (TextUtils.isEmpty(CurrentUser.getUser().openid)) {
            val intent = Intent(
                this,
                MineActivity::class.java
            )
            startActivity(intent)
            App.showToast("请先登录账号")
            return false
        }
        if (CurrentUser.getUser().isVIP()) {
            App.showToast("您已经开通永久VIP")
            return true
        } else {
            MobclickAgent.onEvent(this, "pay")
            payDialog?.dismiss()
            payDialog = ServerSelectDialog(this)
            payDialog!!.show()
        }
        return false
    }

    /**
     * True when this package is among the enabled notification listener packages, meaning
     * notification access has been granted.
     */
    open fun isNotificationListenerEnabled(): Boolean {
        val packageNames: Set<String?> =
            NotificationManagerCompat.getEnabledListenerPackages(this)
        return packageNames.contains(packageName)
    }

    /**
     * Returns early on a finishing activity so that no dialog is attached to a closing window.
     */
    fun showPermissionDialog() {
        if (isFinishing) {
            return
        }
        // Shown when notifications are enabled in settings but listener access is missing, or when
        // overlay permission is missing. For example, notifications off with overlay granted shows
        // nothing, while notifications off with overlay denied still shows the dialog.
        if ((AppSettings.isNotificationEnabled() && !isNotificationListenerEnabled()) || !Settings.canDrawOverlays(
                this
            )
        ) {
            PermissionDialog(this).show(
                "通知权限功能\n用于提供应用通知呼吸灯功能\n\n" +
                        "悬浮窗功能\n用于提供呼吸灯功能\n\n", missingPermissions
            )
        }
    }

    fun getMissingPermissions(): List<String> {
        return missingPermissions
    }


    /**
     * 设置toolbar标题
     *
     * @param title
     */
    open fun setToolbarTitle(title: String) {
        findViewById<TextView>(R.id.title1).text = title
    }

    /**
     * 检查权限
     */
    fun checkAndRequestPermissions() {
        requiredPermissions = arrayOf<String>(
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE
        )

        // 遍历所有需要的权限，检查是否已经授予
        missingPermissions.clear()
        for (permission in requiredPermissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                missingPermissions.add(permission)
            }
        }
        // With every permission granted, SplashActivity moves on to the main screen and finishes.
        // Other screens go on to the overlay check and then the notification-access check.
        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                missingPermissions.toTypedArray(),
                permissionRequestCode
            )
        } else {
            if (this::class.java == SplashActivity::class.java) {
                HelpPageLauncher.goToMain(this)
                finish()
            } else {
                if (!Settings.canDrawOverlays(this)) {
                    PermissionDialog(this).show(
                        "悬浮窗功能\n用于提供呼吸灯功能\n\n", missingPermissions
                    )
                } else {
                    showPermissionDialog()
                }
            }
        }
    }

    /**
     * Unlike checkAndRequestPermissions, this calls no requestPermissions. It stores the outcome
     * in AppSettings and shows an explanatory dialog when anything is missing.
     */
    open fun updatePermissionState(activity: Activity) {
        // 遍历所有需要的权限，检查是否已经授予
        missingPermissions.clear()
        for (permission in requiredPermissions) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                missingPermissions.add(permission)
            }
        }
        if (missingPermissions.isNotEmpty()) {
            AppSettings.setPermissionsGranted(false)
            PermissionDialog(this).show(
                "获取读写信息、设备信息\n用于应用更新，存储错误日志,统计设备信息等功能\n\n",
                missingPermissions
            )
        } else {
            AppSettings.setPermissionsGranted(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 1234 re-run the notification and overlay check.
        if (requestCode == 1234) {
            showPermissionDialog()
        }
    }

    //退出
    fun onClick1(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().add(this)
        val window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
        }
        // In day mode the light-bar flags give dark status and navigation icons, and
        // LAYOUT_FULLSCREEN lets content draw under the status bar; night mode keeps the default
        // flags.
        if (!DeviceUtils.isNightMode()) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        if (AppSettings.isPrivacyAgreed()) {
            //获取服务器时间
            Bmob.getServerTime(ServerTimeVipListener())
            requiredPermissions = arrayOf<String>(
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE
            )
        }
        // The privacy dialog appears when consent is missing. MainActivity and SplashActivity are
        // exempt.
        if (!(AppSettings.isPrivacyAgreed() ||
                    this::class.java == MainActivity::class.java)
            &&
            this::class.java != SplashActivity::class.java
        ) {
            PrivacyDialog(this).showIfNeeded()
        }
        // With consent, every screen except SplashActivity refreshes the permission state and then
        // runs the notification and overlay check.
        if (
            AppSettings.isPrivacyAgreed() && this::class.java != SplashActivity::class.java
        ) {
            updatePermissionState(this)
            showPermissionDialog()
        }
        // The update check needs both consent and the cloud setting. It passes 1 here, while
        // checkPayment passes 3.
        if (AppSettings.isPrivacyAgreed() &&
                AppSettings.isCloudEnabled()
        ) CloudService.getInstance().checkUpdate(
            this,
            1
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().remove(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode && grantResults.size > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                for (permission in permissions) {
                    if (permission.equals(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Receives the Bmob server time and sets the current user's VIP flag by comparing it with the
     * VIP expiry. Nothing changes when no user is logged in or no expiry is set.
     */
    class ServerTimeVipListener : QueryListener<Long>() {
        override fun done(aLong: Long?, e: BmobException?) {
            val user: MyUser = CurrentUser.getUser()
            if (BmobUser.isLogin() && user.vipdate != null) {
                if (e == null) {
                    val date = BmobDate.getTimeStamp(user.vipdate.date)
                    // The server time is multiplied by 1000 to match the millisecond expiry
                    // timestamp. For example, 2,000 becomes 2,000,000: an expiry at or after that
                    // keeps VIP true, and an earlier one sets it false. A query error also sets it
                    // false.
                    if (date >= aLong!! * 1000) {
                        user.setVip1(true)
                    } else {
                        user.setVip1(false)
                    }
                } else {
                    user.setVip1(false)
                }
            }
        }
    }
}
