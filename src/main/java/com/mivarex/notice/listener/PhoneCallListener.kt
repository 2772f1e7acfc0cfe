/*
 * Reacts to phone-state broadcasts by showing a call cover in the floating ring window once per
 * incoming call. A RINGING state shows the notice and clears canShowCover, and only an IDLE state
 * sets it again, so the repeated ringing broadcasts of one call produce a single notice; OFFHOOK
 * leaves the flag unchanged.
 */
package com.mivarex.notice.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import app.info.AppSettings
import app.info.lazyValue
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow

class PhoneCallListener : BroadcastReceiver() {

    private val handler: Handler by lazyValue(HandlerProvider)
    /**
     * Cleared when a call cover is shown and set again on IDLE; it is held by this receiver
     * instance.
     */
    var canShowCover = true
    val phoneStateAction = "android.intent.action.PHONE_STATE"

    override fun onReceive(context: Context, intent: Intent) {
        if(intent.action != null && intent.action == phoneStateAction){
            val stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE)

            // Broadcasts without an EXTRA_STATE are ignored.
            if (stateStr == null) {
                return
            }
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING, ignoreCase = false)) {
                //来电
                if (AppSettings.isCallNoticeEnabled() && canShowCover) {
                    val defaultCover = BitmapFactory.decodeResource(context.resources, R.mipmap.cover_call)
                    // The notice is tagged "phone" and uses the bundled call cover bitmap;
                    // showNotifApps runs right after it.
                    FloatRingWindow.showNotice("phone", defaultCover)
                    canShowCover = false

                    FloatRingWindow.showNotifApps()

                }
            } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK, ignoreCase = false)) {
                //通话中
            } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE, ignoreCase = false)) {
                //空闲
                canShowCover = true
            }
        }
    }
    object HandlerProvider:  () -> Handler {
      override  fun invoke() = Handler(Looper.getMainLooper())
    }
}
