/*
 * Drives NotificationListener the way the system does: each test builds a StatusBarNotification,
 * hands it to onNotificationPosted and drains the main looper. It then checks the static
 * FloatRingWindow.showCount, the activities and sensor listeners left behind, and the callbacks on
 * media controllers. setUp must run before the first post because the service reads the selected
 * packages and the overlay permission when a notification arrives. removeRing clears the ring's
 * shared static state after each test.
 */
package com.mivarex.notice.listener

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import app.info.AppSettings
import com.mivarex.notice.App
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.ui.activity.MessageHintActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSettings
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

/** Notifications posted to the listener the way the system posts them. */
@RunWith(RobolectricTestRunner::class)
class NotificationListenerTest {

    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Lazy, so the service is created on first use, after setUp has run. JUnit builds a new test
     * object for every test method, so each test gets a fresh service.
     */
    private val listener by lazy { Robolectric.buildService(NotificationListener::class.java).create().get() }

    @Before
    fun setUp() {
        // Without overlay permission the ring window could not be added, and showCount would stay
        // at 0 for a reason other than the one a test means to check.
        ShadowSettings.setCanDrawOverlays(true)
        // Frames wait for the test's own clock steps instead of running the ring's animation on.
        ShadowChoreographer.setPaused(true)
        // Only packages in this set reach the ring. "com.other" is left out so that a post from it
        // can show the filter at work.
        AppSettings.getSelectedPackages().add("com.chat")
    }

    @After
    fun removeRing() {
        // FloatRingWindow is a singleton whose animation and windows outlive a test. Both are
        // reset here so that the next test starts with no windows.
        FloatRingWindow.resetAnimation()
        FloatRingWindow.removeWindows()
    }

    /** A notification with no large icon, as most have none. */
    private fun post(pkg: String, text: String?, title: String? = "Tom") {
        // An 8×8 bitmap is enough for the required small icon, and setLargeIcon is never called.
        val icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        val notification = Notification.Builder(app, "chat")
            .setSmallIcon(Icon.createWithBitmap(icon))
            .setContentTitle(title).setContentText(text).build()
        // The long StatusBarNotification constructor is deprecated, but it lets the test set the
        // package, id 1, no tag and the post time directly.
        @Suppress("DEPRECATION")
        listener.onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0,
            notification, Process.myUserHandle(), System.currentTimeMillis()))
        // idle runs only the main-looper work that is due now. Anything the listener delays, such
        // as the screen-off hint, stays queued until a test advances the clock.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pickedAppReachesRingUnpickedDoesNot() {
        post("com.other", "hello")
        // The unselected package is dropped before anything is shown.
        assertEquals(0, FloatRingWindow.showCount)
        post("com.chat", "hello")
        assertEquals(1, FloatRingWindow.showCount)
    }

    @Test
    fun mutedTextDropped() {
        // This text is on the listener's drop list, so the post never reaches the ring.
        post("com.chat", "邀请你语音通话")
        // No title and no text read as "null", which is dropped too.
        post("com.chat", null, null)
        assertEquals(0, FloatRingWindow.showCount)
    }

    @Test
    fun outsideTimeRangeNothingShows() {
        // The quiet range runs from the next whole hour to the hour after it. At 14:30, for
        // example, it is "15:00" to "16:00", so the current time is always outside the range.
        val from = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) }
        val to = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 2) }
        // commit writes synchronously, so the listener sees both times on the very next post.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putString("powerSavingStart", "${from[Calendar.HOUR_OF_DAY]}:00")
            .putString("powerSavingEnd", "${to[Calendar.HOUR_OF_DAY]}:00").commit()
        AppSettings.setPowerSavingEnabled(true)
        post("com.chat", "hello")
        assertEquals(0, FloatRingWindow.showCount)
    }

    @Test
    fun screenOffOpensHintAfterOneSecond() {
        // A non-interactive PowerManager makes the listener take the screen-off path instead of
        // only showing the ring.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        post("com.chat", "hello")
        // Nothing is started at once; the hint is scheduled on the main looper.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // Advancing the looper clock by one second runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(MessageHintActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun proximitySensorIsWaitedForAndReleased() {
        val sensors = app.getSystemService(SensorManager::class.java)
        val proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY)
        // With a proximity sensor present, the listener registers for it before deciding whether
        // to show.
        shadowOf(sensors).addSensor(proximity)
        // A sensor that never reports: the ring shows, and no listener is left registered.
        post("com.chat", "hello")
        assertEquals(1, FloatRingWindow.showCount)
        // The listener must be unregistered even when no reading ever arrived.
        assertTrue(shadowOf(sensors).listeners.isEmpty())

        // A covered sensor answers "near" (0) as soon as it is listened to: nothing more shows.
        val stop = AtomicBoolean()
        // Runs beside post(), which holds the test thread. Every millisecond it delivers a reading
        // of 0 to whatever listener is registered at that moment, so the listener hears "near"
        // right after it registers.
        val covered = Thread {
            while (!stop.get()) {
                try {
                    if (shadowOf(sensors).listeners.isNotEmpty())
                        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, floatArrayOf(0f)).build())
                } catch (_: ConcurrentModificationException) {
                }
                Thread.sleep(1)
            }
        }.apply { start() }
        post("com.chat", "hello again")
        // Stopping and joining keeps the thread from outliving the test and sending readings into
        // the next one.
        stop.set(true)
        covered.join()
        // The count is unchanged from before, so the covered post showed nothing.
        assertEquals(1, FloatRingWindow.showCount)
    }

    @Test
    fun mediaMonitoringFollowsPlayersUntilTurnedOff() {
        // Lists this service's component as an enabled notification listener, the setting that
        // media-session queries for this component are checked against.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationListener::class.java).flattenToString())
        val sessions = shadowOf(app.getSystemService(MediaSessionManager::class.java))
        fun player() = MediaController(app, MediaSession(app, "player").sessionToken)
        AppSettings.setLingdongEnabled(true)
        // Two start commands with different start ids, so that a repeated start can be seen not to
        // register twice.
        listener.onStartCommand(Intent("lingdong"), 0, 1)
        listener.onStartCommand(Intent("lingdong"), 0, 2)
        val first = player()
        sessions.addController(first)
        // Exactly one callback is on the new controller despite the two starts.
        assertEquals(1, shadowOf(first).callbacks.size)

        // Turning the setting off takes effect only on the next start command.
        AppSettings.setLingdongEnabled(false)
        listener.onStartCommand(Intent("lingdong"), 0, 3)
        // The callback added earlier is removed from the existing player.
        assertTrue(shadowOf(first).callbacks.isEmpty())
        val second = player()
        sessions.addController(second)
        // Players that appear after monitoring is off are not followed.
        assertTrue(shadowOf(second).callbacks.isEmpty())
    }
}
