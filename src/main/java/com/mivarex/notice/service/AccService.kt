/*
 * Accessibility service whose lifetime publishes a static instance and a window manager for the
 * floating ring windows. On connection it limits events to notification state changes. Then, 300
 * ms later on the main looper, it obtains the window manager and clears any existing ring windows.
 * Destruction clears both statics, cancels that pending step and removes the windows again, and
 * isRunning reports whether an instance is set.
 */
package com.mivarex.notice.service

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.content.ServiceConnection
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import app.info.lazyValue
import com.mivarex.notice.floatwindow.FloatRingWindow

class AccService : AccessibilityService() {
    private val handler: Handler by lazyValue(AccService.MainHandlerProvider)
    companion object {
        var instance: AccService? = null
        var windowManager: WindowManager? = null
          // Written only by the delayed set-up (non-null) and by onDestroy (null), so it stays
          // null for about 300 ms after connection.
          private set

        fun isRunning(): Boolean = instance != null
    }

    object MainHandlerProvider: () -> Handler {
        override operator fun invoke(): Handler = Handler(Looper.getMainLooper())
    }
    private fun initWindowManager(accService: AccService) {
        windowManager = accService.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        FloatRingWindow.removeWindows()
    }


    override fun onCreate() {
        instance = this
        super.onCreate()
    }

    override fun onInterrupt() { }

    override fun onDestroy() {
        instance = null
        windowManager = null
        // A window manager set-up still pending must not run against the destroyed service.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()

        FloatRingWindow.removeWindows()
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        val accessibilityServiceInfo = AccessibilityServiceInfo()
        // Only notification-state-changed events are requested, and onAccessibilityEvent takes no
        // action on them.
        accessibilityServiceInfo.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
        accessibilityServiceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC
        accessibilityServiceInfo.flags = AccessibilityServiceInfo.DEFAULT
        instance = this
        // The window manager is set up on the main looper 300 ms after connection.
        handler.postDelayed({initWindowManager(this)},300)

        serviceInfo = accessibilityServiceInfo
    }
    override fun unbindService(conn: ServiceConnection) {
        super.unbindService(conn)
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {

    }
}
