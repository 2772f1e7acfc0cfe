/*
 * Robolectric test that seeds both rotate durations, opens SpeedsActivity, steps one bar up and
 * the other down, and reads the stored durations back.
 */
package com.mivarex.notice.ui.activity

import android.view.ViewGroup
import app.info.AppSettings
import com.mivarex.notice.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The speed bars show durations inverted: a step up means a shorter rotation. */
@RunWith(RobolectricTestRunner::class)
class SpeedsActivityTest {

    @Test
    fun stepStoresInvertedDuration() {
        AppSettings.setPrivacyAgreed(true)
        AppSettings.setChargingRotateDuration(3000)
        AppSettings.setDefaultRotateDuration(5000)
        val activity = Robolectric.buildActivity(SpeedsActivity::class.java).setup().get()
        // Children of the bar: minus, bar, plus, value; 1..10 s shown as 8 and 6.
        val charging = activity.findViewById<ViewGroup>(R.id.charging_rotateDuration_seek_bar)
        val default = activity.findViewById<ViewGroup>(R.id.default_rotateDuration_seek_bar)
        // The shown value is 11 minus seconds: plus moves charging from 8 (3 s) to 9, stored as
        // 2000 ms; minus moves default from 6 (5 s) to 5, stored as 6000 ms.
        charging.getChildAt(2).performClick()
        default.getChildAt(0).performClick()
        assertEquals(2000, AppSettings.getChargingRotateDuration())
        assertEquals(6000, AppSettings.getDefaultRotateDuration())
    }
}
