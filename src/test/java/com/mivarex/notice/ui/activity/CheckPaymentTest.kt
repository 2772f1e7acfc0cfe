/*
 * With privacy agreed and no logged-in user, checkPayment on ColorChooseActivity returns false,
 * starts MineActivity and shows the expected toast.
 */
package com.mivarex.notice.ui.activity

import app.info.AppSettings
import cn.bmob.v3.BmobUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CheckPaymentTest {

    @Test
    fun userWithoutLoginIsSentToMine() {
        // Agreeing to privacy lets the activity open normally, and logOut clears any session an
        // earlier test may have left.
        AppSettings.setPrivacyAgreed(true)
        BmobUser.logOut()
        val activity = Robolectric.setupActivity(ColorChooseActivity::class.java)
        assertFalse(activity.checkPayment())
        assertEquals(MineActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast())
    }
}
