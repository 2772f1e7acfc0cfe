package com.mivarex.notice.floatwindow

import android.view.WindowManager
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
}
