/*
 * Follows configuration changes to hide the floating ring whenever the display leaves its natural
 * rotation or a full-screen window is showing. In the natural rotation it restarts the ring when
 * an always-on ring should be visible with the screen off.
 */
package com.mivarex.notice.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.Surface
import android.view.WindowManager
import app.info.AppSettings
import app.info.DeviceUtils
import com.mivarex.notice.App
import com.mivarex.notice.floatwindow.FloatRingWindow
import overlay.FloatWindowManager

object RotationListener: BroadcastReceiver() {
    var registered = false
    var rotation=0
    /**
     * Reports upright until the receiver is registered, since rotation is only read in onReceive.
     */
    val isUpright: Boolean get() = !registered || rotation == 0

    fun register() {
        val intentFilter = IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)
        App.instance().registerReceiver(this, intentFilter)
        registered = true
    }

    override fun onReceive(ctx: Context?, intent: Intent?) {
        val windowManager: WindowManager = App.instance().getSystemService(WindowManager::class.java)!!
        rotation = windowManager.defaultDisplay.rotation
        if(rotation== Surface.ROTATION_0 && !FloatWindowManager.fullScreen){
            // && binds tighter than ||, so either the always-on charging ring while charging or
            // the always-on notification ring qualifies, each only with the screen off.
            if (DeviceUtils.isCharging() && AppSettings.isPow1Enabled() && AppSettings.isPowEnabled() && !ScreenListener.isOn
                ||
                AppSettings.isAppsEnabled() && AppSettings.isApps1Enabled() && !ScreenListener.isOn
            ){
                FloatRingWindow.stopRing()
                FloatRingWindow.showIfAllowed()
            }
        }else{
            FloatRingWindow.resetAnimation()
            FloatRingWindow.hide()
        }
    }
}
