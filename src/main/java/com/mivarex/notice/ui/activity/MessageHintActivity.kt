/*
 * Holds a static reference to the most recently created hint, so other code can ask whether it is
 * showing and close it without holding the activity. onDestroy clears the reference only while it
 * still points at this instance. That way, a newer hint created before an older one is destroyed
 * stays reachable.
 */
package com.mivarex.notice.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import com.mivarex.notice.R

/**
 * The hint screen NotificationListener opens with the screen off. It shows over the lock screen
 * (manifest) and keeps the screen on until it is dismissed.
 */
class MessageHintActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_message_hint)
        instance = this
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) instance = null
    }

    companion object {
        private var instance: MessageHintActivity? = null

        @JvmStatic
        fun currentInstance(): MessageHintActivity? = instance

        @JvmStatic
        fun isShowing(): Boolean = instance?.isFinishing == false

        /**
         * Callers include a Timer thread, so the finish runs on the activity's UI thread.
         */
        @JvmStatic
        fun dismiss() {
            val activity = instance ?: return
            activity.runOnUiThread { activity.finish() }
        }
    }
}
