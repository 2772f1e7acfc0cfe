/*
 * Builds the settings screen. onCreate reads each stored flag and slider value from AppSettings
 * into its widget, then attaches listeners that route to handlers in the companion object. Most
 * switch handlers write their flag straight back to AppSettings. The power-related ones then
 * re-read several flags plus the screen state to decide whether FloatRingWindow is restarted,
 * hidden or left alone. The two sliders and the distance rows act only when cloud is enabled, and
 * for users who are neither VIP nor Vip1 they prompt checkPayment instead of saving. onResume
 * refreshes the power-saving time labels and switch each time the screen returns.
 */
package com.mivarex.notice.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.info.AlarmScheduler
import app.info.AppSettings
import app.info.CloudService
import app.info.DeviceUtils
import app.info.TimeRangeUtil
import app.info.openNotificationListenerSettings
import com.mivarex.notice.App
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.listener.NotificationListener
import com.kyleduo.switchbutton.SwitchButton
import com.warkiz.widget.IndicatorSeekBar
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import v2.CurrentUser
import z2.HelpPageLauncher

/**
 * 设置
 */
class SettingActivity: BaseActivity() {

    companion object{
        /**
         * Stores the power-saving flag first. When enabling, it parses the stored start and end
         * times as HH:mm and schedules one alarm for each, passing 0 for the start and 1 for the
         * end in the fifth argument. Disabling cancels alarms with those same 0 and 1.
         */
        private  fun onPow1Changed(buttonView: CompoundButton, isChecked: Boolean){
            AppSettings.setPowerSavingEnabled(isChecked)
            if (isChecked) {
                try {
                    val stime = AppSettings.getPowerSavingStart()
                    val etime = AppSettings.getPowerSavingEnd()
                    val format = SimpleDateFormat("HH:mm")
                    val sdate = format.parse(stime)
                    // Only the hour and minute of the parsed Date are passed on; its date part is
                    // not used.
                    AlarmScheduler.setAlarm(
                        App.instance(),
                        0,
                        sdate.hours,
                        sdate.minutes,
                        0, 0,"闹钟响了", -1
                    )
                    // The end time is parsed only after the start alarm is set, so a
                    // ParseException here leaves the start alarm scheduled, while a bad start time
                    // sets neither alarm.
                    val edate = format.parse(etime)
                    AlarmScheduler.setAlarm(
                        App.instance(),
                        0,
                        edate.hours, edate.minutes, 1, 0,
                        "闹钟响了", -1
                    )
                } catch (e: ParseException) {
                    // 日期字符串解析错误处理
                    e.printStackTrace()
                }
                // This runs whether or not parsing succeeded. The range string is the stored start
                // and end joined by "-", and the current time is the hour of day and minute joined
                // by ":". If now falls outside the range, the ring animation is reset, the window
                // is hidden and the light-showing flag is cleared.
                val ca = Calendar.getInstance()
                val include =TimeRangeUtil.isInRange(
                    AppSettings.getPowerSavingStart() +"-"+ AppSettings.getPowerSavingEnd(),
                    ca[Calendar.HOUR_OF_DAY].toString() + ":" + ca[Calendar.MINUTE]
                )
                if (!include) {
                    FloatRingWindow.resetAnimation()
                    FloatRingWindow.hide()
                    AppSettings.setLightShowing(false)
                }
            } else {
                // The 0 and 1 match the fifth argument given to setAlarm for the start and end
                // alarms.
                AlarmScheduler.cancelAlarm(App.instance(), "", 0)
                AlarmScheduler.cancelAlarm(App.instance(), "", 1)
            }
        }

        private  fun onAppsChecked(
            buttonView: CompoundButton,
            isChecked: Boolean
        ){
            AppSettings.setAppsEnabled(isChecked)
        }
        private  fun onConstraint2Clicked(activity: SettingActivity,v: View){
            HelpPageLauncher.openGuide(activity, 2)
        }
        private  fun onDynAppChecked(
            buttonView: CompoundButton,
            isChecked: Boolean
        ){
            AppSettings.setDynAppEnabled(isChecked)
        }

        private  fun onApps1Checked(
            buttonView: CompoundButton,
            isChecked: Boolean
        ){
            AppSettings.setApps1Enabled(isChecked)
        }

        private  fun onNearChecked(buttonView: CompoundButton, isChecked: Boolean){
            AppSettings.setNearEnabled(isChecked)
        }
        /**
         * Opens the same guide page 2 as onConstraint2Clicked.
         */
        private  fun onConstraint1Clicked(activity: SettingActivity, v: View){
            HelpPageLauncher.openGuide(activity, 2)
        }

        private  fun onVersionClicked(activity: SettingActivity, v: View){
            // An update check runs only when cloud is enabled; otherwise the click does nothing.
            if (!AppSettings.isCloudEnabled()) {

            } else {
                CloudService.getInstance().checkUpdate(activity, 2)
            }
        }

        /**
         * Turning the switch on without notification-listener access opens the system settings and
         * stores nothing, so the flag keeps its old value. In every other case the flag is stored
         * and NotificationListener is started with action "lingdong", for both on and off.
         */
        private  fun onLingdongChanged(activity: SettingActivity, buttonView: CompoundButton, isChecked: Boolean){
            if (isChecked && !activity.isNotificationListenerEnabled()) {
                activity.openNotificationListenerSettings()
            } else {
                AppSettings.setLingdongEnabled(isChecked)
                val lingdong = Intent(
                    activity,
                    NotificationListener::class.java
                )
                lingdong.setAction("lingdong")
                activity.startService(lingdong)
            }
        }


        /**
         * After storing, the window is hidden whenever either pow flag is off, regardless of
         * alwaysOn, which differs from onIspow1Checked. It restarts only when both flags are on,
         * the screen is off and the light is showing. For example, both flags on with the screen
         * on matches neither branch and leaves the window as it is.
         */
        private  fun onIspowChecked(buttonView: CompoundButton, isChecked: Boolean){
            AppSettings.setPowEnabled(isChecked)
            if (!AppSettings.isPow1Enabled() || !AppSettings.isPowEnabled()) {
                FloatRingWindow.resetAnimation()
                FloatRingWindow.hide()
            } else if (AppSettings.isPow1Enabled() && DeviceUtils.isScreenOff() && AppSettings.isPowEnabled() && AppSettings.isLightShowing()) {
                FloatRingWindow.restart()
            }
        }

        /**
         * The stored value changes only on the positive button. The tutorial and cancel buttons
         * leave it as it was, and the switch shows the stored value again when the dialog closes.
         */
        private  fun onYincangChanged(activity: SettingActivity, buttonView: CompoundButton, isChecked: Boolean){
            val dialog = AlertDialog.Builder(activity)
                .setNegativeButton(
                    "操作教程",
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        activity.startActivity(
                            Intent(
                                activity,
                                ImageActivity::class.java
                            )
                        )
                    })
                .setNeutralButton("取消",
                    DialogInterface.OnClickListener { dialogInterface, i -> })
                .setPositiveButton("确定",
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        AppSettings.setYincangEnabled(isChecked)
                        // After storing, the activity reports RESULT_OK with an empty Intent and
                        // finishes itself.
                        activity.setResult(RESULT_OK, Intent())
                        activity.finish()
                    }).create()

            // setCheckedNoEvent keeps this restore from calling onYincangChanged again, which
            // would open another dialog.
            dialog.setOnDismissListener { (buttonView as SwitchButton).setCheckedNoEvent(AppSettings.isYincangEnabled()) }
            dialog.setTitle("确定重启应用")
            dialog.setMessage("确定近期任务中锁住APP")
            dialog.show()
        }

        private  fun onDistClicked(activity: SettingActivity, v: View){
            if (!AppSettings.isCloudEnabled()) {

            } else {
                // With cloud enabled, only users who are neither VIP nor Vip1 get the payment
                // check. VIP users, and every user when cloud is off, get no action.
                if (!CurrentUser.getUser().isVIP() && !CurrentUser.getUser().isVip1()) {
                    activity.checkPayment()
                }
            }
        }

        private  fun onDist1Clicked(activity: SettingActivity, v: View){
            if (!AppSettings.isCloudEnabled()) {

            } else {
                // Same rule as onDistClicked, for the second distance row.
                if (!CurrentUser.getUser().isVIP() && !CurrentUser.getUser().isVip1()) {
                    activity.checkPayment()
                }
            }
        }

        private  fun onAboutClicked(activity: SettingActivity, v: View){
            HelpPageLauncher.openAbout(activity)
        }

        private  fun onPowerSavingClicked(activity: SettingActivity, v: View){
            HelpPageLauncher.openGuide(activity, 1)
        }
        private  fun onThirdClicked(activity: SettingActivity, v: View){
            // Picks one of two help pages by comparing the app_name string resource with a fixed
            // label. Any other app name gets the second page.
            if (activity.getResources().getString(R.string.app_name) == "通知呼吸灯") HelpPageLauncher.openUrl(
                activity,
                "https://app-site.example/app/noticeapppsdk.html"
            ) else HelpPageLauncher.openUrl(
                activity,
                "https://app-site.example/app/noticeapppsdk1.html"
            )
        }

        private  fun onTakeoverChecked(
            buttonView: CompoundButton,
            isChecked: Boolean
        ){
            AppSettings.setTakeoverEnabled(isChecked)
        }

        private  fun onAlwaysOnChecked(
            buttonView: CompoundButton,
            isChecked: Boolean
        ){
            // The flag is read back after storing. When on, the ring restarts only if the light is
            // showing. When off, the window is kept only when pow1 and pow are both on, the screen
            // is off and the light is showing; any other state resets and hides it.
            AppSettings.setAlwaysOn(isChecked)
            if (AppSettings.isAlwaysOn()) {
                if (AppSettings.isLightShowing()) FloatRingWindow.restart()
            } else {
                if (AppSettings.isPow1Enabled() && DeviceUtils.isScreenOff() && AppSettings.isPowEnabled() && AppSettings.isLightShowing()) {

                } else {
                    FloatRingWindow.resetAnimation()
                    FloatRingWindow.hide()
                }
            }
        }

        private  fun onIspow1Checked(
            buttonView: CompoundButton,
            isChecked: Boolean
        ){
            AppSettings.setPow1Enabled(isChecked)
            // Hides the window when either pow flag is off, unless alwaysOn is set. For example,
            // pow1 off with alwaysOn on changes nothing on screen.
            if ((!AppSettings.isPow1Enabled() || !AppSettings.isPowEnabled()) && !AppSettings.isAlwaysOn()) {
                FloatRingWindow.resetAnimation()
                FloatRingWindow.hide()
            } else if (AppSettings.isPow1Enabled() && DeviceUtils.isScreenOff() && AppSettings.isPowEnabled() && AppSettings.isLightShowing()) FloatRingWindow.restart()
        }
    }
    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(R.layout.activity_setting)
        setToolbarTitle("设置")

        // Every initial state in onCreate is set before that widget's listener is attached below.
        // Restoring the saved state therefore does not run the handlers, which would show, hide or
        // restart the ring window or open the yincang dialog.
        findViewById<SwitchButton>(R.id.switch_ispow).setChecked(AppSettings.isPowEnabled())
        findViewById<SwitchButton>(R.id.switch_ispow1).setChecked(AppSettings.isPow1Enabled())
        findViewById<SwitchButton>(R.id.lingdong).setChecked(AppSettings.isLingdongEnabled())
        findViewById<SwitchButton>(R.id.isNear).setChecked(AppSettings.isNearEnabled())
        findViewById<SwitchButton>(R.id.switch_takeover)
            .setChecked(AppSettings.isTakeoverEnabled())
        findViewById<SwitchButton>(R.id.alwaysOn).setChecked(AppSettings.isAlwaysOn())
        findViewById<SwitchButton>(R.id.dyn_app).setChecked(AppSettings.isDynAppEnabled())
        findViewById<SeekBar>(R.id.seek_dist).setProgress(AppSettings.getDist())
        // The label shows the stored distance as text. After this it changes only when the slider
        // saves a new value.
        findViewById<TextView>(R.id.disttext).setText("" + AppSettings.getDist())
        findViewById<IndicatorSeekBar>(R.id.seek_rest).setProgress(AppSettings.getRest())
        // Tapping this row shows a floating notice with the app icon decoded from resources and
        // the fixed text "albumName".
        findViewById<LinearLayout>(R.id.line1).setOnClickListener { v ->
            val icon = BitmapFactory.decodeResource(
                getResources(),
                R.mipmap.icon_app
            )
            FloatRingWindow.showNotice(
                "albumName",
                icon
            )
        }
        // switch_pow1 gets its checked state in onResume, not in onCreate.
        findViewById<SwitchButton>(R.id.switch_pow1).setOnCheckedChangeListener { buttonView, isChecked ->
            onPow1Changed(buttonView, isChecked)
        }
        findViewById<SeekBar>(R.id.seek_dist)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Moves by users without cloud, or without VIP or Vip1, are not saved, and the
                // label keeps its previous value.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (!AppSettings.isCloudEnabled()) {

                        return
                    }
                    if (!CurrentUser.getUser().isVIP() && !CurrentUser.getUser().isVip1()) {
                        return
                    }
                    AppSettings.setDist(progress)
                    findViewById<TextView>(R.id.disttext).setText("" + progress)
                }

                // The payment check runs once when a drag starts rather than on every progress
                // step. With cloud off, nothing happens.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    if (!AppSettings.isCloudEnabled()) {

                        return
                    }
                    if (!CurrentUser.getUser().isVIP() && !CurrentUser.getUser().isVip1()) {
                        checkPayment()
                        return
                    }
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        findViewById<IndicatorSeekBar>(R.id.seek_rest)
            .setOnSeekChangeListener(object : IndicatorSeekBar.OnSeekBarChangeListener {
                // Same gating as the distance slider: progress is saved only with cloud enabled
                // and a VIP or Vip1 user.
                override fun onProgressChanged(
                    seekBar: IndicatorSeekBar,
                    progress: Int,
                    progressFloat: Float,
                    fromUserTouch: Boolean
                ) {
                    if (!AppSettings.isCloudEnabled()) {

                        return
                    }
                    if (!CurrentUser.getUser().isVIP() && !CurrentUser.getUser().isVip1()) {
                        return
                    }
                    AppSettings.setRest(progress) //rest
                }

                // Prompts checkPayment once per drag for users who are neither VIP nor Vip1.
                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar, progress: Int) {
                    if (!AppSettings.isCloudEnabled()) {

                        return
                    }
                    if (!CurrentUser.getUser().isVIP() && !CurrentUser.getUser().isVip1()) {
                        checkPayment()
                        return
                    }
                }

                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
                override fun onSectionChanged(
                    seekBar: IndicatorSeekBar,
                    progress: Int,
                    textBelowTick: String,
                    fromUserTouch: Boolean)
                {

                }
            })

        findViewById<SwitchButton>(R.id.switch_ispow).setOnCheckedChangeListener { buttonView, isChecked -> onIspowChecked(buttonView, isChecked) }
        findViewById<SwitchButton>(R.id.switch_takeover)
            .setOnCheckedChangeListener { buttonView, isChecked -> onTakeoverChecked(buttonView, isChecked) }
        findViewById<SwitchButton>(R.id.alwaysOn)
            .setOnCheckedChangeListener { buttonView, isChecked -> onAlwaysOnChecked(buttonView, isChecked) }
        findViewById<SwitchButton>(R.id.switch_ispow1)
            .setOnCheckedChangeListener { buttonView, isChecked -> onIspow1Checked(buttonView, isChecked) }
        findViewById<SwitchButton>(R.id.switch_apps)
            .setChecked(AppSettings.isAppsEnabled())
        findViewById<SwitchButton>(R.id.switch_apps)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onAppsChecked(buttonView, isChecked)
            }
        findViewById<SwitchButton>(R.id.dyn_app)
            .setOnCheckedChangeListener { buttonView, isChecked -> onDynAppChecked(buttonView, isChecked) }
        findViewById<SwitchButton>(R.id.switch_apps1)
            .setChecked(AppSettings.isApps1Enabled())
        findViewById<SwitchButton>(R.id.switch_apps1)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onApps1Checked(buttonView, isChecked)
            }
        findViewById<SwitchButton>(R.id.isNear)
            .setOnCheckedChangeListener { buttonView, isChecked -> onNearChecked(buttonView, isChecked) }
        // Passes the activity so the handler can check notification-listener access, open settings
        // and start the service.
        findViewById<SwitchButton>(R.id.lingdong)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onLingdongChanged(
                    this,
                    buttonView,
                    isChecked
                )
            }
        // Set before the listener below is attached, so restoring the state does not open the
        // confirmation dialog.
        findViewById<SwitchButton>(R.id.switchYincang)
            .setChecked(AppSettings.isYincangEnabled())
        findViewById<SwitchButton>(R.id.switchYincang)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onYincangChanged(
                    this,
                    buttonView,
                    isChecked
                )
            }
        findViewById<LinearLayout>(R.id.distl).setOnClickListener { v ->
            onDistClicked(
                this,
                v
            )
        }
        findViewById<LinearLayout>(R.id.distl1).setOnClickListener { v ->
            onDist1Clicked(
                this,
                v
            )
        }
        findViewById<LinearLayout>(R.id.third).setOnClickListener { v ->
            onThirdClicked(
                this,
                v
            )
        }
        findViewById<TextView>(R.id.about).setOnClickListener { v ->
            onAboutClicked(
                this,
                v
            )
        }
        findViewById<RelativeLayout>(R.id.power_saving).setOnClickListener { v ->
            onPowerSavingClicked(
                this,
                v
            )
        }
        // Both constraint layouts open guide page 2.
        findViewById<ConstraintLayout>(R.id.constraintLayout2).setOnClickListener {v ->
            onConstraint2Clicked(
                this,v                )
        }
        findViewById<ConstraintLayout>(R.id.constraintLayout1).setOnClickListener { v ->
            onConstraint1Clicked(
                this,
                v
            )
        }
        findViewById<LinearLayout>(R.id.version).setOnClickListener { v ->
            onVersionClicked(
                this,
                v
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The time range is read again on every resume, so start and end times changed while this
        // screen was in the background appear in both labels.
        findViewById<TextView>(R.id.textView3).setText("呼吸灯定时开启（" + AppSettings.getPowerSavingStart() + "-" + AppSettings.getPowerSavingEnd() + "）")
        // The switch state comes from the power-saving flag. Its listener is already attached in
        // onCreate by this point, so the state is set without firing it.
        findViewById<SwitchButton>(R.id.switch_pow1).setCheckedNoEvent(AppSettings.isPowerSavingEnabled())
        val stime = AppSettings.getPowerSavingStart()
        val etime = AppSettings.getPowerSavingEnd()
        // The same start and end are shown here without the prefix text, as "start-end".
        findViewById<TextView>(R.id.powsavtxt).setText(
            "$stime-$etime"
        )
    }

}
