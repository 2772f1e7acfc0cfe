/*
 * Runs PayRunnable and VipTimeUpdater for a freshly logged-in user and checks the VIP fields, the
 * stored user and the toast. Each test logs in with a third-party auth whose open id includes
 * System.nanoTime, so every run gets a new user. Each test logs out afterwards.
 */
package app.info

import android.app.Activity
import android.os.Looper
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import cn.bmob.v3.listener.FetchUserInfoListener
import com.mivarex.notice.model.MyUser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import v2.CurrentUser

/** The Alipay leg of the purchase: the SDK's answer decides, the VIP date follows server time. */
@RunWith(RobolectricTestRunner::class)
class PayRunnableTest {
    private lateinit var activity: Activity

    @Before
    fun loggedIn() {
        activity = Robolectric.setupActivity(Activity::class.java)
        BmobUser.loginWithAuthData(BmobUser.BmobThirdUserAuth("weixin", "token", "7200", "openid-" + System.nanoTime()),
            object : LogInListener<JSONObject>() {
                override fun done(result: JSONObject?, e: BmobException?) {}
            })
    }

    @After
    fun loggedOut() = BmobUser.logOut()

    private fun runnable(): PayRunnable {
        // The order string is the query string of the parameters, then &, then their signature
        // made with the private key.
        val params = PayParams.buildParams(CloudService.appId, true, 9800)
        val order = PayParams.toQueryString(params) + "&" + PayParams.sign(params, CloudService.privateKey, true)
        return PayRunnable(CloudService.getInstance(), activity, order, 3600)
    }

    @Test
    fun unpaidResultLeavesVipOff() {
        // The payment runs on its own thread; join waits up to 60 seconds, and idling the main
        // looper then runs what the payment posted, such as the toast.
        val pay = Thread(runnable())
        pay.start()
        pay.join(60000)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(CurrentUser.getUser().isVip1)
        assertNull(CurrentUser.getUser().vipdate)
        assertEquals("请联系客服反馈", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun paidResultExtendsTheVipDateFromServerTime() {
        val user = CurrentUser.getUser()
        val serverTime = 1_800_000_000L
        // the payment's answer, given by the test itself
        VipTimeUpdater(runnable(), user).done(serverTime, null)
        shadowOf(Looper.getMainLooper()).idle()
        // The test expects the 3600 given to PayRunnable to be added to the server time in seconds
        // before converting to milliseconds: 1,800,000,000 + 3,600 = 1,800,003,600 s, or
        // 1,800,003,600,000 ms.
        val expected = (serverTime + 3600) * 1000
        assertEquals(expected, user.vipdate.date.time)
        var stored: MyUser? = null
        // Fetching the user again checks that the new date was saved, not only set on the local
        // object.
        BmobUser.fetchUserInfo(object : FetchUserInfoListener<MyUser>() {
            override fun done(result: MyUser?, e: BmobException?) {
                stored = result
            }
        })
        assertEquals(expected, stored!!.vipdate.date.time)
        assertEquals("成功开通vip", ShadowToast.getTextOfLatestToast())
    }
}
