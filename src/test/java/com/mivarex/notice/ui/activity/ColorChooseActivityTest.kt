/*
 * Drives the colour lists of ColorChooseActivity through their RecyclerView tiles, the way a user
 * taps them. A click on the tile after the last colour opens a MaterialDialog colour picker whose
 * positive button appends the picked colour. A long click removes a colour unless it is the only
 * one. Each test starts logged out with privacy agreed. For a logged-in user without VIP, the add
 * tile on the charging list opens payDialog and leaves the stored colours unchanged.
 */
package com.mivarex.notice.ui.activity

import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.info.AppSettings
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.color.setArgbColor
import com.afollestad.materialdialogs.color.setPage
import com.mivarex.notice.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import v2.CurrentUser

/** The colour screen: its lists go through ColorsAdapter's tiles, the way a user taps them. */
@RunWith(RobolectricTestRunner::class)
class ColorChooseActivityTest {

    @Before
    fun agreed() {
        BmobUser.logOut()
        AppSettings.setPrivacyAgreed(true)
    }

    private fun tile(activity: ColorChooseActivity, list: Int, position: Int): View {
        // Idling runs pending layout work so the view holders exist; the !! fails the test if that
        // position was never laid out.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun open() = Robolectric.buildActivity(ColorChooseActivity::class.java).setup().get()

    @Test
    fun colourAddedAndRemoved() {
        AppSettings.setRingColors(intArrayOf(Color.RED, Color.GREEN))
        val activity = open()
        // With two stored colours, position 2 is the tile after them, the one that adds a colour.
        tile(activity, R.id.color_list, 2).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Page 1 of the colour dialog is the custom page, where setArgbColor sets an exact value.
        dialog.setPage(1)
        dialog.setArgbColor(Color.BLUE)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // The picked colour is appended at the end of the stored array.
        assertArrayEquals(intArrayOf(Color.RED, Color.GREEN, Color.BLUE), AppSettings.getRingColors())
        // Tile 0 is RED, so the array shrinks to the last two colours.
        tile(activity, R.id.color_list, 0).performLongClick()
        assertArrayEquals(intArrayOf(Color.GREEN, Color.BLUE), AppSettings.getRingColors())
    }

    @Test
    fun lastColourKept() {
        AppSettings.setRingColors(intArrayOf(Color.RED))
        val activity = open()
        tile(activity, R.id.color_list, 0).performLongClick()
        // With only one colour stored, the long click removes nothing.
        assertArrayEquals(intArrayOf(Color.RED), AppSettings.getRingColors())
        assertEquals("最少设置一个颜色", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun nonVipGetsThePaymentDialog() {
        // The third-party login makes a session whose user has no VIP status.
        BmobUser.loginWithAuthData(BmobUser.BmobThirdUserAuth("weixin", "token", "7200", "openid-free"),
            object : LogInListener<JSONObject>() { override fun done(result: JSONObject?, e: BmobException?) {} })
        // The openid is set on the current user as well, so the payment check reads this account.
        CurrentUser.getUser().openid = "openid-free"
        val activity = open()
        val charging = AppSettings.getChargingRingColors()
        // charging.size is the index of the tile after the last charging colour, the tile that
        // adds one.
        tile(activity, R.id.color_list_charging, charging.size).performClick()
        assertTrue(activity.payDialog!!.dialog.isShowing)
        // The stored charging colours are unchanged because payment came first.
        assertArrayEquals(charging, AppSettings.getChargingRingColors())
        // Logging out keeps the session from reaching the next test.
        BmobUser.logOut()
    }
}
