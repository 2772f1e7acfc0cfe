package com.mivarex.notice.floatwindow

import android.app.ActivityManager
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import app.info.AppSettings
import com.mivarex.notice.model.ShapeType
import com.mivarex.notice.ui.view.RingView
import com.kyleduo.switchbutton.SwitchButton
import com.mivarex.notice.R
import com.mivarex.notice.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class FloatRingWindowTest {

    @After
    fun removeRing() {
        FloatRingWindow.hide()
        FloatRingWindow.removeWindows()
    }

    @Test
    fun mainSwitchShowsAndHidesTheRing() {
        ShadowSettings.setCanDrawOverlays(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ring = activity.findViewById<SwitchButton>(R.id.switch_button)
        // A user's taps: the switch starts on, so off and on again.
        ring.isPressed = true
        ring.performClick()
        ring.performClick()
        assertTrue(FloatRingWindow.isShowing)
        val params = FloatRingWindow.floatView()!!.layoutParams as WindowManager.LayoutParams
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type)
        ring.performClick()
        assertFalse(FloatRingWindow.isShowing)
    }

    @Test
    fun doubleRingsSecondRingShowsMemoryUse() {
        ShadowSettings.setCanDrawOverlays(true)
        AppSettings.setShapeType(ShapeType.DOUBLE_RING)
        AppSettings.setSecondaryRingFunc(1)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { totalMem = 8000; availMem = 2000 })
        FloatRingWindow.show()
        // The monitor reads on its timer thread and hands the value to the main thread.
        val second = (FloatRingWindow.floatView() as ViewGroup).getChildAt(1) as RingView
        for (i in 0 until 50) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            if (second.progressf > 0f) break
        }
        assertEquals(0.75f, second.progressf, 0.001f)
    }
}
