/*
 * Starts ForegroundService once the device finishes booting, and ignores outgoing-call broadcasts
 * and every other action.
 */
package com.mivarex.notice.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import com.mivarex.notice.service.ForegroundService

class BootCompleteListener : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent!!.action
        if (Intent.ACTION_NEW_OUTGOING_CALL == intent.action) {
            //拨出电话广播不处理
        } else if (Intent.ACTION_BOOT_COMPLETED == action) {
            val serviceIntent = Intent(context, ForegroundService::class.java)
            // From API level O onward, startForegroundService is used, and the service must then
            // call startForeground soon after it starts. Older versions use a plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent)
            } else {
                context.startService(serviceIntent)
            }
        }
    }
}
