/*
 * Hosts the app's home screen. Taps are routed to the style, color, speed, call, SMS, app and
 * account screens, and stored AppSettings values are shown in the switches and labels. onCreate
 * wires the listeners, logs a saved account back in, and applies a device-specific configuration
 * found locally or fetched from CloudService; it keeps doing this until AppSettings records that a
 * configuration was applied. onResume re-syncs the switches, the shape label, the permission
 * status text and the avatar each time the screen returns. The ring switch and applyConfigInfo
 * drive FloatRingWindow directly, and the settings screen is started with request code 1 so
 * onActivityResult can relaunch the app.
 */
package com.mivarex.notice.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.SaveListener
import com.mivarex.notice.App
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.listener.NotificationListener
import com.mivarex.notice.model.MyUser
import com.mivarex.notice.model.ShapeType
import de.hdodenhof.circleimageview.CircleImageView
import com.kyleduo.switchbutton.SwitchButton
import com.mivarex.notice.util.ConfigInfo
import app.info.AppSettings
import app.info.CloudService
import app.info.DeviceUtils
import v2.CurrentUser
import v2.HttpCallback

class MainActivity : BaseActivity() {

    /**
     * Handles the return from SettingActivity, which both settings handlers start with request
     * code 1. On RESULT_OK the activity finishes and the launch intent is started again with
     * FLAG_ACTIVITY_CLEAR_TOP, so the home screen is rebuilt from fresh settings. When
     * isYincangEnabled is true, finishAndRemoveTask is used instead of finish, which also drops
     * the task from the recents list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (!AppSettings.isYincangEnabled()) {
                finish()
                val intent =
                    packageManager.getLaunchIntentForPackage(packageName)
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(intent)
            } else {
                finishAndRemoveTask()
                val intent =
                    packageManager.getLaunchIntentForPackage(packageName)
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Mirrors the relaunch logic: with isYincangEnabled set, leaving by back removes the whole
     * task rather than taking the default back behaviour.
     */
    override fun onBackPressed() {
        if (!AppSettings.isYincangEnabled()) {
            super.onBackPressed()
        } else {
            finishAndRemoveTask()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.main_activity)
        // In night mode only the settings icon is inverted, through applyInvertFilter, instead of
        // using a separate drawable.
        if (DeviceUtils.isNightMode()) {
            applyInvertFilter(findViewById<View>(R.id.setting))
        }
        findViewById<View>(R.id.RingStyle).setOnClickListener { openRingStyle(it) }
        findViewById<View>(R.id.DoubleRingStyle).setOnClickListener { openDoubleRingStyle(it) }
        findViewById<View>(R.id.PillStyle).setOnClickListener { openPillStyle(it) }
        findViewById<View>(R.id.yemian).setOnClickListener { openStyleByShape(it) }
        findViewById<View>(R.id.invite).setOnClickListener { openInvite(it) }
        findViewById<View>(R.id.yemian1).setOnClickListener { openUnusual(it) }
        findViewById<View>(R.id.colorSet).setOnClickListener { openColorChoose(it) }
        findViewById<View>(R.id.speeds).setOnClickListener { openSpeeds(it) }
        findViewById<View>(R.id.callset).setOnClickListener { openCallSettings(it) }
        findViewById<View>(R.id.smsSet).setOnClickListener { openSmsSettings(it) }
        findViewById<View>(R.id.apps).setOnClickListener { openApps(it) }
        findViewById<ImageView>(R.id.setting).setOnClickListener { openSettingFromSetting(it) }
        // The tip stays visible until either settings handler has stored that settings were opened
        // once.
        findViewById<TextView>(R.id.tip).visibility = if (AppSettings.isSettingOpened()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tip).setOnClickListener { openSettingFromTip(it) }
        findViewById<RelativeLayout>(R.id.login).setOnClickListener { openMineActivity(it) }
        // This is set before the listener is attached, and onSwitchCheckedChange ignores unpressed
        // changes anyway, so restoring the saved state never toggles the ring.
        findViewById<SwitchButton>(R.id.switch_button).isChecked = AppSettings.isRingEnabled()
        findViewById<SwitchButton>(R.id.switch_button).setOnCheckedChangeListener { buttonView, isChecked -> onSwitchCheckedChange(buttonView, isChecked) }
        findViewById<SwitchButton>(R.id.notificationEnabled).setOnCheckedChangeListener { buttonView, isChecked -> onNotificationSwitchChanged(buttonView, isChecked) }
        if (AppSettings.isPermissionsGranted()) {
            // Re-authenticates a cached session with the password kept on the device. Only error
            // code 101 is acted on: the session is logged out, the avatar and nickname are reset,
            // and MineActivity is opened so the user can log in again. Other errors and success
            // leave the screen unchanged.
            if (BmobUser.isLogin()) {
                val user = CurrentUser.getUser()
                // 用本机保存的密码重新登录
                user.password = AppSettings.getLoginPassword()
                user.login(object : SaveListener<MyUser>() {
                    override fun done(result: MyUser?, e: BmobException?) {
                        if (e != null) if (e.errorCode == 101) {
                            BmobUser.logOut()
                            findViewById<CircleImageView>(R.id.image).setImageResource(R.drawable.default_avatar)
                            findViewById<TextView>(R.id.nick_name).setText(R.string.app_name)
                            startActivity(Intent(this@MainActivity, MineActivity::class.java))
                            App.showToast("请重新登陆下账号，不会影响设置")
                        }
                    }
                })
            }
            //检查配置
            if (!AppSettings.isConfigApplied()) {
                Thread.sleep(300)
                val configs: MutableList<ConfigInfo> = AppSettings.getDefaultConfigs().toMutableList()
                configs.addAll(AppSettings.getCustomConfigs())
                val modelConfigs: MutableList<ConfigInfo> =ArrayList()
                for (configInfo in configs) {
                    // Matching is by contains against Build.MODEL, so one ConfigInfo can cover
                    // several devices.
                    if (configInfo.model.contains(Build.MODEL)) modelConfigs.add(configInfo)
                }
                if (modelConfigs.isNotEmpty()) {
                    applyConfigInfo(modelConfigs[0])
                    AppSettings.setConfigApplied(true)
                } else CloudService.getInstance()
                    .queryShareConfigs(Build.MODEL, object : HttpCallback() { override fun onSuccess(value: Any?) {
                        val list =
                            value as List<ConfigInfo>
                        applyConfigInfo(list[0])
                        AppSettings.setConfigApplied(
                            true
                        )
                    } })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared resource holder when this screen is destroyed.
        AppSettings.getResourceHolder().release()
    }

    override fun onResume() {
        super.onResume()
        // If permissions were granted but the listener service is not running, the component is
        // toggled first so the system rebinds it, and then the service is started.
        if (AppSettings.isPermissionsGranted() && !NotificationListener.isRunning()) {
            toggleListenerComponent()
            startService(Intent(this, NotificationListener::class.java))
        }
        // Neither switch checks isPressed in the way the ring switch does. This call fires
        // onNotificationSwitchChanged, which writes back the value just read.
        findViewById<SwitchButton>(R.id.notificationEnabled).setChecked(AppSettings.isNotificationEnabled())
        findViewById<SwitchButton>(R.id.switch_button).setChecked(AppSettings.isRingEnabled())
        // Any shape other than RING or DOUBLE_RING is labelled as the pill screen. This matches
        // the fallback branch of openStyleByShape.
        if (AppSettings.getShapeType() == ShapeType.RING) findViewById<TextView>(R.id.main_text).text =
            "圆形屏" else if (AppSettings.getShapeType() == ShapeType.DOUBLE_RING) findViewById<TextView>(R.id.main_text).text =
            "双孔屏" else findViewById<TextView>(R.id.main_text).text = "药丸屏"
        // Hides the floating ring unless always-on is set, when any one of light showing, screen
        // allowed or ring enabled is false. For example, ring enabled with the screen not allowed
        // and always-on off gives hide.
        if ((!AppSettings.isLightShowing() || !AppSettings.isScreenAllowed() || !AppSettings.isRingEnabled()) && !AppSettings.isAlwaysOn()) {
            FloatRingWindow.resetAnimation()
            FloatRingWindow.hide()
        }
        if (AppSettings.isPermissionsGranted()) {
            // The green shield is shown only when all four conditions hold: notification listener
            // access, overlay permission, battery whitelist and auto-start. The failing branch
            // only turns the texts red and does not change the image.
            if (isNotificationListenerEnabled() && Settings.canDrawOverlays(this) && AppSettings.isBatteryWhitelisted() && AppSettings.isAutoStartEnabled()) {
                findViewById<ImageView>(R.id.permission).setImageResource(R.drawable.green_shield)
                findViewById<TextView>(R.id.textView1).setTextColor(resources.getColor(R.color.colorPrimary))
                findViewById<TextView>(R.id.textView2).setTextColor(resources.getColor(R.color.colorPrimaryDark))
            } else {
                findViewById<TextView>(R.id.textView1).setTextColor(Color.parseColor("#d81e06"))
                findViewById<TextView>(R.id.textView2).setTextColor(Color.parseColor("#d81e06"))
            }
            // textView2 is built from its own previous text. With notification access missing, it
            // is reset to that one marker. With access present, both markers are stripped from
            // whatever was there.
            if (!isNotificationListenerEnabled()) {
                findViewById<TextView>(R.id.textView2).text = "通知权限未打开"
            } else {
                findViewById<TextView>(R.id.textView2).text = findViewById<TextView>(R.id.textView2).text
                    .toString()
                    .replace("通知权限未打开", "")
                    .replace("浮窗权限未打开", "")
            }
            // The overlay marker is then appended or stripped. Trace: both permissions missing
            // gives the notification marker followed by the overlay marker; both granted strips
            // both markers, possibly leaving an empty string.
            if (!Settings.canDrawOverlays(this)) {
                findViewById<TextView>(R.id.textView2).text = findViewById<TextView>(R.id.textView2).text
                    .toString() + "浮窗权限未打开"
            } else {
                findViewById<TextView>(R.id.textView2).text = findViewById<TextView>(R.id.textView2).text
                    .toString()
                    .replace("浮窗权限未打开", "")
            }
            // An empty result, which happens when both markers were removed, falls back to the
            // general permissions message. Text without either marker is left as it is.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.textView2).text)) {
                findViewById<TextView>(R.id.textView2).text = "需要必要权限保证软件正常使用"
            }
            CurrentUser.loadAvatar(
                this,
                CurrentUser.getUser().imageurl,
                findViewById<CircleImageView>(R.id.image),
                R.drawable.defaulthead
            )
            findViewById<TextView>(R.id.nick_name).text = CurrentUser.getUser().nickname
        }
    }

    private fun openCallSettings(view: View) {
        startActivity(Intent(this@MainActivity, CallSetActivity::class.java))
    }

    /**
     * 功能：打开设置界面
     */
    private fun openSettingFromSetting(view: View) {
        AppSettings.setSettingOpened(true)
        findViewById<TextView>(R.id.tip).visibility = View.GONE
        val intent = Intent(this@MainActivity, SettingActivity::class.java)
        startActivityForResult(intent, 1)
    }

    /**
     * Does the same work as openSettingFromSetting for taps on the tip, so both entry points hide
     * the tip for good.
     */
    private fun openSettingFromTip(view: View) {
        AppSettings.setSettingOpened(true)
        findViewById<TextView>(R.id.tip).visibility = View.GONE
        val intent = Intent(this@MainActivity, SettingActivity::class.java)
        startActivityForResult(intent, 1)
    }

    private fun openSmsSettings(view: View) {
        startActivity(Intent(this@MainActivity, SMSActivity::class.java))
    }

    /**
     * 功能：打开应用配置界面
     */
    private fun openApps(view: View) {
        startActivity(Intent(this@MainActivity, AppsActivity::class.java))
    }

    private fun openColorChoose(view: View) {
        startActivity(Intent(this@MainActivity, ColorChooseActivity::class.java))
    }

    private fun openDoubleRingStyle(view: View) {
        val intent = Intent(this@MainActivity, DoubleRingStyleActivity::class.java)
        startActivity(intent)
    }

    private fun openInvite(view: View) {
        startActivity(Intent(this@MainActivity, InviteActivity::class.java))
    }

    /**
     * 功能：打开稀奇古怪界面
     */
    private fun openUnusual(view: View) {
        startActivity(Intent(this@MainActivity, UnusualActivity::class.java))
    }

    private fun openSpeeds(view: View) {
        startActivity(Intent(this@MainActivity, SpeedsActivity::class.java))
    }

    /**
     * 功能：打开药丸屏配置界面
     */
    private fun openPillStyle(view: View) {
        val intent = Intent(this@MainActivity, PillStyleActivity::class.java)
        startActivity(intent)
    }

    /**
     * 功能：打开样式配置
     */
    private fun openRingStyle(view: View) {
        val intent = Intent(this@MainActivity, RingStyleActivity::class.java)
        startActivity(intent)
    }

    /**
     * 功能：根据屏幕形状打开配置界面
     */
    private fun openStyleByShape(view: View) {
        if (AppSettings.getShapeType() == ShapeType.RING) {
            val intent = Intent(this@MainActivity, RingStyleActivity::class.java)
            startActivity(intent)
        } else if (AppSettings.getShapeType() == ShapeType.DOUBLE_RING) {
            val intent = Intent(this@MainActivity, DoubleRingStyleActivity::class.java)
            startActivity(intent)
        } else {
            val intent = Intent(this@MainActivity, PillStyleActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Stores the switch state directly, with no check on whether the change came from the user.
     */
    private fun onNotificationSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AppSettings.setNotificationEnabled(isChecked)
    }

    /**
     * The isPressed check drops changes made by setChecked in onCreate and onResume, so only a
     * real tap stores the setting or moves the window.
     */
    private fun onSwitchCheckedChange(buttonView: CompoundButton, isChecked: Boolean) {
        if (!buttonView.isPressed) {
            return
        }
        AppSettings.setRingEnabled(isChecked)
        // When turned on, any pending hideRingRunnable is removed and posted again 2000 ms later,
        // so repeated taps restart that delay instead of stacking callbacks. The ring is then
        // stopped, shown if allowed and restarted.
        if (isChecked) {
            App.instance().mainHandler()
                .removeCallbacks(App.instance().hideRingRunnable())
            App.instance().mainHandler()
                .postDelayed(App.instance().hideRingRunnable(), 2000)
            FloatRingWindow.stopRing()
            FloatRingWindow.showIfAllowed()
            FloatRingWindow.restart()
        } else {
            FloatRingWindow.resetAnimation()
            FloatRingWindow.hide()
        }
    }

    /**
     * 功能：跳转“我的”界面
     */
    private fun openMineActivity(view: View) {
        startActivity(Intent(this@MainActivity, MineActivity::class.java))
    }

    // 反色
    fun applyInvertFilter(view: View) {
        val invertPaint = Paint()
        val colorMatrix = ColorMatrix(
            floatArrayOf(
                -1f,
                0f,
                0f,
                0f,
                255f,
                0f,
                -1f,
                0f,
                0f,
                255f,
                0f,
                0f,
                -1f,
                0f,
                255f,
                0f,
                0f,
                0f,
                1f,
                0f
            )
        )
        invertPaint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        view.setLayerType(View.LAYER_TYPE_HARDWARE, invertPaint)
    }

    // 先禁用再启用通知监听组件，使系统重新绑定
    fun toggleListenerComponent() {
        // DONT_KILL_APP keeps this process alive while the component is disabled. The disable call
        // must come before the enable call, because the rebind is triggered by the change back to
        // enabled.
        packageManager.setComponentEnabledSetting(
            ComponentName(
                applicationContext,
                NotificationListener::class.java
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        packageManager.setComponentEnabledSetting(
            ComponentName(
                applicationContext,
                NotificationListener::class.java
            ),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    /**
     * Applies a matched or downloaded device config. applyConfig is called with minus one, and the
     * shape type is taken from energyType, falling back to RING when it is null. It is written
     * only when it differs, and the identity comparison is enough because ShapeType values are
     * enum constants. The floating window is then reloaded and restarted, so the new values take
     * effect without reopening the app.
     */
    fun applyConfigInfo(configInfo: ConfigInfo) {
        configInfo.applyConfig(-1)
        if (configInfo.energyType !== AppSettings.getShapeType()) {
            AppSettings.setShapeType(configInfo.energyType ?: ShapeType.RING)
        }
        FloatRingWindow.reload()
        FloatRingWindow.restart()
    }
}
