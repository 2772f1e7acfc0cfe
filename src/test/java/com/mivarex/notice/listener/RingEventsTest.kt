/*
 * Sends the broadcasts behind the floating ring straight into their receivers: PowerEventReceiver,
 * RotationListener, BleReceiver, the app's own PhoneCallListener and BootCompleteListener. It then
 * checks FloatRingWindow's static isShowing and showCount, the RingView's progress, or the service
 * that was started. onReceive is called directly, so results are visible at once; only the delayed
 * hides need main-looper time. FloatRingWindow's state is static, so every test ends by hiding the
 * ring and removing its windows.
 */
package com.mivarex.notice.listener

import android.Manifest
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.Surface
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import com.mivarex.notice.App
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.service.ForegroundService
import com.mivarex.notice.ui.view.RingView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import overlay.FloatWindowManager
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

/** The broadcasts that drive the floating ring, sent the way the system sends them. */
@RunWith(RobolectricTestRunner::class)
class RingEventsTest {

    private val app get() = RuntimeEnvironment.getApplication() as App


    @Before
    fun allowOverlay() {
        // Without overlay permission no ring window could be added, and every isShowing check
        // would fail for that reason alone.
        ShadowSettings.setCanDrawOverlays(true)
    }

    @After
    fun removeRing() {
        // Hiding before removing leaves no queued hide or shown state for the next test.
        FloatRingWindow.hide()
        FloatRingWindow.removeWindows()
    }

    @Test
    fun chargingShowsLevelThenHides() {
        val battery = Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
        // The sticky broadcast stays available to any later registration for
        // ACTION_BATTERY_CHANGED, so code that reads the battery state without a receiver gets
        // these values.
        app.sendStickyBroadcast(battery)
        PowerEventReceiver.onReceive(app, battery)
        PowerEventReceiver.onReceive(app, Intent(Intent.ACTION_POWER_CONNECTED))
        assertTrue(FloatRingWindow.isShowing)
        val ring = (FloatRingWindow.floatView() as ViewGroup).getChildAt(0) as RingView
        // Level 42 on a scale of 100 gives a progress of 42 / 100 = 0.42.
        assertEquals(0.42f, ring.progressf, 0.001f)
        // Not always on: hidden 6 s later.
        assertTrue(app.mainHandler().hasCallbacks(app.hideRingRunnable()))
        // Six seconds of looper time run the queued hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(FloatRingWindow.isShowing)
        // The level drops while the ring is hidden; a rebuilt ring shows the current one.
        PowerEventReceiver.onReceive(app, Intent(battery).putExtra(BatteryManager.EXTRA_LEVEL, 30))
        FloatRingWindow.restart()
        // 30 / 100 = 0.30, not the 0.42 shown before.
        assertEquals(0.30f, ((FloatRingWindow.floatView() as ViewGroup).getChildAt(0) as RingView).progressf, 0.001f)
    }

    @Test
    fun rotationHidesRing() {
        // fullScreen is a shared static flag, so the test sets it before showing the ring instead
        // of relying on an earlier value.
        FloatWindowManager.fullScreen = false
        FloatRingWindow.show()
        RotationListener.onReceive(app, Intent(Intent.ACTION_CONFIGURATION_CHANGED))
        // A configuration change with the display still at its default rotation leaves the ring
        // up.
        assertTrue(FloatRingWindow.isShowing)
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90)
        RotationListener.onReceive(app, Intent(Intent.ACTION_CONFIGURATION_CHANGED))
        // Only an actual turn of the display, here to 90 degrees, hides the ring.
        assertFalse(FloatRingWindow.isShowing)
    }

    @Test
    fun headsetConnectShowsNoticeOnce() {
        // Device details are read under BLUETOOTH_CONNECT, so the permission is granted before the
        // connect broadcast.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        // BluetoothClass has no public constructor; reflection builds one with the
        // wearable-headset class, so the receiver treats the device as a headset.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass::class.java,
            ClassParameter.from(Int::class.javaPrimitiveType, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)))
        BleReceiver().onReceive(app, Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        assertEquals(1, FloatRingWindow.showCount)
        assertTrue(FloatRingWindow.isShowing)
        BleReceiver().onReceive(app, Intent(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After the disconnect request and one second of looper time, the count is back to 0 and
        // the ring is gone.
        assertEquals(0, FloatRingWindow.showCount)
        assertFalse(FloatRingWindow.isShowing)
    }

    @Test
    fun incomingCallShowsCoverOncePerCall() {
        val ringing = Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
        // App registers one listener for its whole life.
        val listener = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
            .single { it is PhoneCallListener }
        listener.onReceive(app, ringing)
        listener.onReceive(app, ringing)
        // A second RINGING within the same call does not show the cover again.
        assertEquals(1, FloatRingWindow.showCount)
        listener.onReceive(app, Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE))
        // IDLE ends the call, so this RINGING starts a new one.
        listener.onReceive(app, ringing)
        // The count reaches 2 only because the new call shows the cover again.
        assertEquals(2, FloatRingWindow.showCount)
    }

    @Test
    fun bootStartsTheForegroundService() {
        BootCompleteListener().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // nextStartedService returns the intent the receiver started; the service itself is not
        // run by this call.
        val started = shadowOf(app).nextStartedService
        assertEquals(ForegroundService::class.java.name, started.component!!.className)
        // Building the service from that intent runs onCreate, where it must call startForeground
        // with its notification id.
        val service = Robolectric.buildService(ForegroundService::class.java, started).create().get()
        assertEquals(ForegroundService.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)
    }
}
