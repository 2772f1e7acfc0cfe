package com.mivarex.notice.listener

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.service.notification.StatusBarNotification
import app.info.AppSettings
import com.mivarex.notice.App
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.ui.activity.MessageHintActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSettings
import java.time.Duration
import java.util.Calendar

/** Notifications posted to the listener the way the system posts them. */
@RunWith(RobolectricTestRunner::class)
class NotificationListenerTest {

    private val app get() = RuntimeEnvironment.getApplication() as App
    private val listener by lazy { Robolectric.buildService(NotificationListener::class.java).create().get() }

    @Before
    fun setUp() {
        ShadowSettings.setCanDrawOverlays(true)
        // Frames wait for the test's own clock steps instead of running the ring's animation on.
        ShadowChoreographer.setPaused(true)
        AppSettings.getSelectedPackages().add("com.chat")
    }

    @After
    fun removeRing() {
        FloatRingWindow.resetAnimation()
        FloatRingWindow.removeWindows()
    }

    /** A notification with no large icon, as most have none. */
    private fun post(pkg: String, text: String?, title: String? = "Tom") {
        val icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        val notification = Notification.Builder(app, "chat")
            .setSmallIcon(Icon.createWithBitmap(icon))
            .setContentTitle(title).setContentText(text).build()
        @Suppress("DEPRECATION")
        listener.onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0,
            notification, Process.myUserHandle(), System.currentTimeMillis()))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pickedAppReachesRingUnpickedDoesNot() {
        post("com.other", "hello")
        assertEquals(0, FloatRingWindow.showCount)
        post("com.chat", "hello")
        assertEquals(1, FloatRingWindow.showCount)
    }

    @Test
    fun mutedTextDropped() {
        post("com.chat", "邀请你语音通话")
        // No title and no text read as "null", which is dropped too.
        post("com.chat", null, null)
        assertEquals(0, FloatRingWindow.showCount)
    }

    @Test
    fun outsideTimeRangeNothingShows() {
        val from = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) }
        val to = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 2) }
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putString("powerSavingStart", "${from[Calendar.HOUR_OF_DAY]}:00")
            .putString("powerSavingEnd", "${to[Calendar.HOUR_OF_DAY]}:00").commit()
        AppSettings.setPowerSavingEnabled(true)
        post("com.chat", "hello")
        assertEquals(0, FloatRingWindow.showCount)
    }

    @Test
    fun screenOffOpensHintAfterOneSecond() {
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        post("com.chat", "hello")
        assertEquals(null, shadowOf(app).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(MessageHintActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
