/*
 * Tracks charger and battery broadcasts and drives the floating ring window as a charging
 * indicator. register subscribes and at once replays the sticky battery intent that registration
 * returns, which seeds lastBatteryLevel. Plugging in or a battery-okay event lays out, restarts
 * and shows the ring, and unplugging hides it and may restore the always-on notification ring
 * while the screen is off. When the Pow1 setting is off, each of these shows also schedules the
 * shared hideRingRunnable on the main handler 6 s later, and unplugging cancels it.
 */
package com.mivarex.notice.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.BatteryManager
import app.info.AppSettings
import app.info.DeviceUtils
import com.mivarex.notice.App
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow

object PowerEventReceiver : BroadcastReceiver() {

    /**
     * Last battery level in tenths of a percent, capped at 999; it stays 0 until the first
     * BATTERY_CHANGED arrives.
     */
    var lastBatteryLevel: Int=0
    /**
     * Seeded from DeviceUtils when the object is created, then kept current by the power connect
     * and disconnect broadcasts.
     */
    private var charging:Boolean= DeviceUtils.isCharging()
    val isCharging: Boolean get() = charging


    fun buildIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW)
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY)
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        return intentFilter
    }

    fun register() {
        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns its last broadcast;
        // passing that to onReceive fills lastBatteryLevel without waiting for the next change.
        val intent = App.instance().registerReceiver(this, buildIntentFilter())
        if (intent != null) {
            this.onReceive(App.instance(), intent)
        }
    }


    override fun onReceive(ctx: Context, intent: Intent?) {
        when (intent?.action ?: return) {
            Intent.ACTION_POWER_CONNECTED -> {
                charging = true
                val defaultCover = BitmapFactory.decodeResource(ctx.resources, R.mipmap.cover_charging)
                // The charge value passed is DeviceUtils.batteryLevel() divided by 1000.
                FloatRingWindow.showApp("charging", null, "", "", "", defaultCover, null, DeviceUtils.batteryLevel() / 1000f)
                if (AppSettings.isPowEnabled() && !AppSettings.isChargingRingSuppressed()) {
                    FloatRingWindow.updateLayout()
                    FloatRingWindow.restart()
                    FloatRingWindow.update(lastBatteryLevel)
                    FloatRingWindow.showIfAllowed()
                    if (!AppSettings.isPow1Enabled()) {
                        App.instance().mainHandler().postDelayed(App.instance().hideRingRunnable(), 6000L)
                    }

                } else {
                    FloatRingWindow.resetAnimation()
                    FloatRingWindow.hide()
                }
            }
            Intent.ACTION_POWER_DISCONNECTED -> {
                charging = false
                FloatRingWindow.resetAnimation()
                FloatRingWindow.hide()
                App.instance().mainHandler().removeCallbacks(App.instance().hideRingRunnable())
                // With the charging ring gone, the always-on notification ring comes back when
                // ScreenListener.isOn is false.
                if( AppSettings.isAppsEnabled() && AppSettings.isApps1Enabled() && !ScreenListener.isOn){
                    FloatRingWindow.restart()
                }
            }
            Intent.ACTION_BATTERY_LOW -> {
            }
            Intent.ACTION_BATTERY_OKAY -> {
                if (!AppSettings.isPowEnabled()) {
                    FloatRingWindow.resetAnimation()
                    FloatRingWindow.hide()
                } else {
                    FloatRingWindow.updateLayout()
                    FloatRingWindow.restart()
                    // 999 is the cap used for lastBatteryLevel, so the ring is drawn as full here.
                    FloatRingWindow.update(999)
                    FloatRingWindow.showIfAllowed()
                    if (!AppSettings.isPow1Enabled()) {
                        App.instance().mainHandler().postDelayed(App.instance().hideRingRunnable(), 6000L)
                    }
                }
            }

            Intent.ACTION_BATTERY_CHANGED -> {
                // battery level in tenths of a percent
                val progress = (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 1000) /
                        intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // Example: level 57 of scale 100 gives 570. A full battery gives 1000, which is
                // stored as 999, and comparing against minOf(progress, 999) stops later full
                // readings from counting as a change.
                if (minOf(progress, 999) != lastBatteryLevel) {
                    lastBatteryLevel = if (progress>= 1000) 999 else progress
                    if (!FloatRingWindow.isShowing){
                        return
                    }
                    if(!AppSettings.isPowEnabled()){
                        return
                    }

                    if (DeviceUtils.isCharging() && AppSettings.isPow1Enabled() && AppSettings.isPowEnabled() && !ScreenListener.isOn) {
                        // At 999 or above the ring switches to the notification apps view instead
                        // of showing a progress value.
                        if (progress < 999) {
                            FloatRingWindow.update(progress)
                        } else {
                            FloatRingWindow.showNotifApps()
                        }
                    }
                    if (!AppSettings.isPow1Enabled()){
                        App.instance().mainHandler().postDelayed(App.instance().hideRingRunnable(), 6000L)
                    }

                }
            }
            else -> {
            }
        }
    }
}
