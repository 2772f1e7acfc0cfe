/*
 * Walks an account through MineActivity. It starts logged out, repeats the third-party login
 * steps, sets a nickname and openid, and calls syncUserAndLogin. It then checks the shown name and
 * the stored openid, and that the password is not the one derived from the account's creation
 * time. A later MainActivity launch must keep the user logged in, and closing the account through
 * two confirmations ends the session and finishes the activity.
 */
package com.mivarex.notice.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.info.AppSettings
import app.info.DesEncryptor
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import com.mivarex.notice.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import v2.CurrentUser

/** The account: a WeChat login synced into the account, shown, then the account closed. */
@RunWith(RobolectricTestRunner::class)
class MineActivityTest {

    @Test
    fun weChatLoginShownThenAccountClosed() {
        AppSettings.setPrivacyAgreed(true)
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        // Before any login the nickname field shows the logged-out text.
        assertEquals("未登录", activity.findViewById<TextView>(R.id.nick_name).text)
        // What WXEntryActivity does with WeChat's answers: third-party login, profile, sync.
        BmobUser.loginWithAuthData(BmobUser.BmobThirdUserAuth("weixin", "token", "7200", "openid-mine"),
            object : LogInListener<JSONObject>() { override fun done(result: JSONObject?, e: BmobException?) {} })
        AppSettings.setNickname("小明")
        AppSettings.setOpenId("openid-mine")
        // getInstance returns the open MineActivity, so the sync updates the screen that the
        // assertions read.
        MineActivity.getInstance().syncUserAndLogin()
        assertTrue(BmobUser.isLogin())
        assertEquals("小明", activity.findViewById<TextView>(R.id.nick_name).text)
        // The openid set in AppSettings is carried onto the account.
        assertEquals("openid-mine", CurrentUser.getUser().openid)
        // The password is kept on this device, not made from the account's creation time, and
        // the main screen's re-login with it keeps the user in.
        val user = CurrentUser.getUser()
        // The value ruled out is encryptText with the key taken from the last eight characters of
        // createdAt.
        assertNotEquals(DesEncryptor.encryptText("123", user.createdAt.takeLast(8)), user.password)
        AppSettings.setPermissionsGranted(true)
        // Building MainActivity runs its re-login with the password stored on this device.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(BmobUser.isLogin())

        // Closing the account takes two confirmations: the custom dialog's confirm button, then
        // the positive button of an AlertDialog.
        activity.findViewById<View>(R.id.logout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work the confirmations posted, after which the session is closed and the
        // activity is finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(BmobUser.isLogin())
        assertTrue(activity.isFinishing)
    }
}
