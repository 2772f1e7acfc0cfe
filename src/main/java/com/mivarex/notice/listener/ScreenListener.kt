/*
 * Keeps isOn in step with the screen-on and screen-off broadcasts. On screen-off it restarts the
 * floating ring when either the charging ring or the app-notification ring is switched on.
 * register must run before any broadcast can arrive; until then isOn keeps the value read from the
 * power manager when the object was first used.
 */
package com.mivarex.notice.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.info.AppSettings
import app.info.DeviceUtils
import com.mivarex.notice.App
import com.mivarex.notice.floatwindow.FloatRingWindow

/**
 * Tracks whether the screen is on. When it goes off, the always-on ring (charging or notification
 * apps) is shown, as the rotation listener does in portrait.
 */
object ScreenListener : BroadcastReceiver() {

    /** Starts from the power manager, then follows the screen broadcasts. */
    var isOn: Boolean = App.powerManager().isInteractive


    fun register() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        App.instance().registerReceiver(this, intentFilter)
    }

    override fun onReceive(ctx: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_SCREEN_ON -> isOn = true
            Intent.ACTION_SCREEN_OFF -> {
                isOn = false
                // && binds tighter than ||, so this reads as (charging and both pow switches on)
                // or (both apps switches on); the apps case does not depend on charging.
                if (DeviceUtils.isCharging() && AppSettings.isPow1Enabled() && AppSettings.isPowEnabled()
                    || AppSettings.isAppsEnabled() && AppSettings.isApps1Enabled()
                ) {
                    FloatRingWindow.stopRing()
                    FloatRingWindow.showIfAllowed()
                    FloatRingWindow.restart()
                }
            }
        }
    }
}
