/*
 * Saves two users, logs in as "me" and submits the friend's objectId as the invite code twice. The
 * first submit must give the success toast and set isInvite on the current user. The second must
 * be refused with the once-per-device toast. Logging out after the test keeps the session from
 * reaching other tests.
 */
package com.mivarex.notice.ui.activity

import android.view.View
import android.widget.EditText
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.SaveListener
import com.mivarex.notice.R
import com.mivarex.notice.model.MyUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import v2.CurrentUser

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {

    @After
    fun logOut() = BmobUser.logOut()

    @Test
    fun aFriendsCodeIsTakenOncePerDevice() {
        // Empty callbacks, because the test checks the outcome through later state rather than
        // through these results.
        val saved = object : SaveListener<String>() { override fun done(id: String?, e: BmobException?) {} }
        val friend = MyUser().apply { username = "friend"; password = "p" }
        // The friend is saved first so that its objectId exists and can be typed in as the invite
        // code.
        friend.save(saved)
        MyUser().apply { username = "me"; password = "p" }.save(saved)
        // The login makes "me" the current user whose invite state is checked.
        MyUser().apply { username = "me"; password = "p" }.login(object : SaveListener<MyUser>() {
            override fun done(result: MyUser?, e: BmobException?) {}
        })
        val activity = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.invite_code).setText(friend.objectId)
        activity.findViewById<View>(R.id.invite_submit).performClick()
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast())
        // A successful invite marks the current user as invited.
        assertTrue(CurrentUser.getUser().isInvite)
        // The same user submits again on the same device.
        activity.findViewById<View>(R.id.invite_submit).performClick()
        assertEquals("同一设备只能邀请一次哦", ShadowToast.getTextOfLatestToast())
    }
}
