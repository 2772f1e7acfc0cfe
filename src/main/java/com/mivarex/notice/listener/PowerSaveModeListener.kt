/*
 * Listens at runtime for power-save-mode change broadcasts, which onReceive gates on the
 * power-save listener setting.
 */
package com.mivarex.notice.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import app.info.AppSettings

object PowerSaveModeListener : BroadcastReceiver() {
    fun register(ctx: Context) {
        // Registered on the context passed in, not on the App instance that the other listeners
        // use.
        ctx.registerReceiver(this, IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
    }

    override fun onReceive(ctx: Context?, intent: Intent?) {
        if(!AppSettings.isPowerSaveListenerEnabled()){
            return
        }
    }
}
