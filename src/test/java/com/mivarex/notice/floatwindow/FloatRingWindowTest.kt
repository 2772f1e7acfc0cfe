/*
 * Shows the float ring window in double-ring mode, with the second ring set to memory use, and
 * checks the second ring's progress. The windows are hidden and removed after each test.
 */
package com.mivarex.notice.floatwindow

import android.app.ActivityManager
import android.os.Looper
import android.view.ViewGroup
import app.info.AppSettings
import com.mivarex.notice.model.ShapeType
import com.mivarex.notice.ui.view.RingView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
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
    fun doubleRingsSecondRingShowsMemoryUse() {
        ShadowSettings.setCanDrawOverlays(true)
        AppSettings.setShapeType(ShapeType.DOUBLE_RING)
        AppSettings.setSecondaryRingFunc(1)
        val app = RuntimeEnvironment.getApplication()
        // 8000 total and 2000 available leave 6000 used, and 6000 / 8000 = 0.75, which is the
        // asserted fraction.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { totalMem = 8000; availMem = 2000 })
        FloatRingWindow.show()
        // The monitor reads on its timer thread and hands the value to the main thread.
        val second = (FloatRingWindow.floatView() as ViewGroup).getChildAt(1) as RingView
        // Polls up to 50 times with 100 ms between tries, about five seconds in all, idling the
        // main looper each time so that posted values reach the view.
        for (i in 0 until 50) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            if (second.progressf > 0f) break
        }
        assertEquals(0.75f, second.progressf, 0.001f)
    }
}
