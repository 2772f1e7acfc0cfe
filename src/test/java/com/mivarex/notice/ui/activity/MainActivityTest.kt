/*
 * Exercises MainActivity from the outside. Each entry button must start its own screen. The ring
 * switch stores only taps by the user and shows or hides the overlay. Returning from the pill
 * screen swaps the ring's view for a PillView. The permission banner turns green only once the
 * listener, overlay and battery exemption are all granted. A first launch applies a local or
 * shared ConfigInfo saved for this device model. FloatRingWindow is static, so every test ends by
 * hiding the ring and removing its windows.
 */
package com.mivarex.notice.ui.activity

import android.content.ComponentName
import android.graphics.Color
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.ViewGroup
import android.widget.ImageView
import com.mivarex.notice.listener.NotificationListener
import com.mivarex.notice.ui.view.PillView
import org.robolectric.RuntimeEnvironment
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.SaveListener
import android.view.View
import app.info.AppSettings
import com.kyleduo.switchbutton.SwitchButton
import com.mivarex.notice.R
import com.mivarex.notice.model.ShapeType
import com.mivarex.notice.util.ConfigInfo
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.shadows.ShadowSettings
import com.mivarex.notice.floatwindow.FloatRingWindow
import android.view.WindowManager
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun removeRing() {
        FloatRingWindow.hide()
        FloatRingWindow.removeWindows()
    }

    @Test
    fun everyButtonOpensItsScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Maps each button id to the screen it must start. Some buttons share a target: RingStyle
        // and yemian, and setting and tip.
        val screens = mapOf(
            R.id.RingStyle to RingStyleActivity::class, R.id.DoubleRingStyle to DoubleRingStyleActivity::class,
            R.id.PillStyle to PillStyleActivity::class, R.id.yemian to RingStyleActivity::class,
            R.id.invite to InviteActivity::class, R.id.yemian1 to UnusualActivity::class,
            R.id.colorSet to ColorChooseActivity::class, R.id.speeds to SpeedsActivity::class,
            R.id.callset to CallSetActivity::class, R.id.smsSet to SMSActivity::class,
            R.id.apps to AppsActivity::class, R.id.setting to SettingActivity::class,
            R.id.tip to SettingActivity::class, R.id.login to MineActivity::class
        )
        // nextStartedActivity takes each started intent off the queue, so every click is checked
        // against its own start.
        for ((id, screen) in screens) {
            activity.findViewById<View>(id).performClick()
            assertEquals(screen.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // The settings were opened, so the tip is gone for good.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tip).visibility)
        assertTrue(AppSettings.isSettingOpened())
    }

    @Test
    fun ringSwitchStoresOnlyTheUsersTap() {
        ShadowSettings.setCanDrawOverlays(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ring = activity.findViewById<SwitchButton>(R.id.switch_button)
        // The switch starts on because the ring setting is on by default.
        assertTrue(ring.isChecked)
        // Set by the screen itself (as onResume does): not stored.
        ring.isChecked = false
        assertTrue(AppSettings.isRingEnabled())
        // Tapped by the user.
        ring.isPressed = true
        ring.performClick()
        assertTrue(ring.isChecked)
        // The ring shows as an application overlay, and hides with the next tap.
        assertTrue(FloatRingWindow.isShowing)
        val params = FloatRingWindow.floatView()!!.layoutParams as WindowManager.LayoutParams
        // The ring is added as TYPE_APPLICATION_OVERLAY.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type)
        // The switch is still pressed, so this second click is stored as off and hides the ring.
        ring.performClick()
        assertFalse(AppSettings.isRingEnabled())
        assertFalse(FloatRingWindow.isShowing)

        // The notification switch is stored on a plain click, without being pressed.
        activity.findViewById<SwitchButton>(R.id.notificationEnabled).performClick()
        assertFalse(AppSettings.isNotificationEnabled())
    }

    @Test
    fun pillScreenMakesTheRingAPill() {
        ShadowSettings.setCanDrawOverlays(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The ring is already showing, so the switch of shape has to rebuild its view.
        FloatRingWindow.show()
        main.get().findViewById<View>(R.id.PillStyle).performClick()
        // PillStyleActivity is built from the intent that MainActivity started, as the system
        // would launch it.
        Robolectric.buildActivity(PillStyleActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        // Pausing and resuming makes MainActivity read the shape again.
        main.pause().resume()
        assertEquals("药丸屏", main.get().findViewById<TextView>(R.id.main_text).text)
        // The first child of the ring window is now a PillView.
        assertTrue((FloatRingWindow.floatView() as ViewGroup).getChildAt(0) is PillView)
    }

    @Test
    fun permissionStatusIsGreenOnlyWithEverythingGranted() {
        AppSettings.setPermissionsGranted(true)
        val app = RuntimeEnvironment.getApplication()
        // The listener permission is granted from the start, so the first banner is about the
        // overlay alone.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationListener::class.java).flattenToString())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        fun shield() = shadowOf(main.get().findViewById<ImageView>(R.id.permission).drawable).createdFromResId
        val status = main.get().findViewById<TextView>(R.id.textView2)
        // With no overlay permission the banner is red and shows the red shield.
        assertEquals("浮窗权限未打开", status.text)
        assertEquals(Color.parseColor("#d81e06"), status.currentTextColor)
        assertEquals(R.drawable.red_shield, shield())
        // Overlay permission and the battery exemption are granted together; pausing and resuming
        // checks them again.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        main.pause().resume()
        assertEquals("需要必要权限保证软件正常使用", status.text)
        assertEquals(app.getColor(R.color.colorPrimaryDark), status.currentTextColor)
        // Only with all three granted do the text, its colour and the shield turn green.
        assertEquals(R.drawable.green_shield, shield())
    }

    @Test
    fun firstRunAppliesTheConfigOfThisModel() {
        AppSettings.setPermissionsGranted(true)
        // Saved locally for Build.MODEL, so the first run finds and applies it.
        ConfigInfo("mine", Build.MODEL, 12, 34, 5f, 70f, ShapeType.PILL).save()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // posX 12 and the pill shape both come from the saved config.
        assertEquals(12, AppSettings.getPosX())
        assertEquals(ShapeType.PILL, AppSettings.getShapeType())
        assertTrue(AppSettings.isConfigApplied())
    }

    @Test
    fun withoutALocalConfigTheSharedOneIsFetched() {
        AppSettings.setPermissionsGranted(true)
        // Only a shared copy exists here, saved through the callback form of save, so MainActivity
        // has no local config and must fetch the shared one.
        ConfigInfo("shared", Build.MODEL, 7, 8, 5f, 70f).apply { isShare = true }
            .save(object : SaveListener<String>() { override fun done(id: String?, e: BmobException?) {} })
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // posX 7 comes from the shared config.
        assertEquals(7, AppSettings.getPosX())
        assertTrue(AppSettings.isConfigApplied())
    }
}
