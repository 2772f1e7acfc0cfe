package com.mivarex.notice.ui.activity

import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.info.AppSettings
import cn.bmob.v3.BmobUser
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.color.setArgbColor
import com.afollestad.materialdialogs.color.setPage
import com.mivarex.notice.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The colour screen: its lists go through ColorsAdapter's tiles, the way a user taps them. */
@RunWith(RobolectricTestRunner::class)
class ColorChooseActivityTest {

    @Before
    fun agreed() {
        BmobUser.logOut()
        AppSettings.setPrivacyAgreed(true)
    }

    private fun tile(activity: ColorChooseActivity, list: Int, position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun open() = Robolectric.buildActivity(ColorChooseActivity::class.java).setup().get()

    @Test
    fun colourAddedAndRemoved() {
        AppSettings.setRingColors(intArrayOf(Color.RED, Color.GREEN))
        val activity = open()
        tile(activity, R.id.color_list, 2).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.setPage(1)
        dialog.setArgbColor(Color.BLUE)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertArrayEquals(intArrayOf(Color.RED, Color.GREEN, Color.BLUE), AppSettings.getRingColors())
        tile(activity, R.id.color_list, 0).performLongClick()
        assertArrayEquals(intArrayOf(Color.GREEN, Color.BLUE), AppSettings.getRingColors())
    }

    @Test
    fun lastColourKept() {
        AppSettings.setRingColors(intArrayOf(Color.RED))
        val activity = open()
        tile(activity, R.id.color_list, 0).performLongClick()
        assertArrayEquals(intArrayOf(Color.RED), AppSettings.getRingColors())
        assertEquals("最少设置一个颜色", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun nonVipSentToPayment() {
        val activity = open()
        val charging = AppSettings.getChargingRingColors()
        // A logged-out user is no VIP: the payment check sends them to log in first.
        tile(activity, R.id.color_list_charging, charging.size).performClick()
        assertEquals(MineActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.notice_color_view).performClick()
        assertEquals(MineActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertArrayEquals(charging, AppSettings.getChargingRingColors())
    }
}
