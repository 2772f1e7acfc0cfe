/*
 * Sets a power-saving window that ends at the current minute, shows the ring, schedules an alarm
 * for now and fires it directly. It then checks that the ring and light are off and that the
 * server behind the base URL got GET /alarm.
 */
package com.mivarex.notice.listener

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import app.info.AlarmScheduler
import app.info.AppSettings
import com.mivarex.notice.App
import com.mivarex.notice.floatwindow.FloatRingWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AlarmReceiverTest {

    /** The end alarm of a window that is over: it hides the ring and calls the local server. */
    @Test
    fun alarmAppliesWindowAndSendsRequest() {
        val app = RuntimeEnvironment.getApplication() as App
        ShadowSettings.setCanDrawOverlays(true)
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
            val now = Calendar.getInstance()
            val end = "${now[Calendar.HOUR_OF_DAY]}:${now[Calendar.MINUTE]}"
            // The start is 23 hours before the end, so the window ends now: at 0:15 the start is
            // 23:15.
            val start = "${(now[Calendar.HOUR_OF_DAY] + 23) % 24}:${now[Calendar.MINUTE]}"
            app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("apiBaseUrl", "http://127.0.0.1:${server.localPort}")
                .putString("powerSavingStart", start).putString("powerSavingEnd", end).commit()
            FloatRingWindow.show()
            AlarmScheduler.setAlarm(app, 0, now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE], 1, 0, "闹钟响了", -1)

            // Sending the scheduled alarm's PendingIntent runs the receiver without waiting for
            // the clock; idling the main looper then runs its work.
            shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!.operation!!.send()
            shadowOf(Looper.getMainLooper()).idle()

            assertFalse(FloatRingWindow.isShowing)
            assertFalse(AppSettings.isLightShowing())
            // The request may come after the checks, so accept waits up to 10 seconds for it; the
            // one-connection backlog holds it until then.
            server.soTimeout = 10000
            server.accept().use {
                assertEquals("GET /alarm HTTP/1.1", it.getInputStream().bufferedReader().readLine())
            }
        }
        FloatRingWindow.removeWindows()
    }
}
