/*
 * Shows the user's object id as their own code. On submit it chains three cloud calls:
 * checkInvited for this device's ANDROID_ID, then fetchUserById for the entered code, then
 * updateUserInfo, which marks the current user invited with that ANDROID_ID. Each call starts only
 * from the previous call's onSuccess. Any onError shows its message as a toast and ends the chain.
 */
package com.mivarex.notice.ui.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.info.CloudService
import cn.bmob.v3.BmobUser
import com.mivarex.notice.App
import com.mivarex.notice.R
import v2.CurrentUser
import v2.HttpCallback

/**
 * 邀请好友: shows the user's own invite code (the user's id) and takes a friend's code, once per
 * device.
 */
class InviteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite)
        setToolbarTitle("邀请好友")
        // Set only in onCreate; logging in from the account screen does not change this text until
        // the screen is created again.
        findViewById<TextView>(R.id.my_code).text = CurrentUser.getUser().objectId
        findViewById<Button>(R.id.invite_submit).setOnClickListener { submitCode() }
    }

    private fun submitCode() {
        // Without a login, nothing goes to the cloud; the user is sent to the account screen
        // instead.
        if (!BmobUser.isLogin()) {
            startActivity(Intent(this, MineActivity::class.java))
            App.showToast("请先登录账号")
            return
        }
        // The code is only trimmed, not checked, before it goes to fetchUserById.
        val code = findViewById<EditText>(R.id.invite_code).text.toString().trim()
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // The device must not have been used for an invite yet, and the code must name a user.
        CloudService.getInstance().checkInvited(object : HttpCallback() {
            override fun onSuccess(obj: Any?) {
                CloudService.getInstance().fetchUserById(object : HttpCallback() {
                    override fun onSuccess(obj: Any?) {
                        val user = CurrentUser.getUser()
                        user.setInvite(true)
                        user.androidid = androidId
                        CloudService.getInstance().updateUserInfo(user, object : HttpCallback() {
                            override fun onSuccess(obj: Any?) {
                                App.showToast("邀请成功")
                            }

                            override fun onError(e: Exception?) {
                                App.showToast(e?.message ?: "")
                            }
                        })
                    }

                    override fun onError(e: Exception?) {
                        App.showToast(e?.message ?: "")
                    }
                }, code)
            }

            override fun onError(e: Exception?) {
                App.showToast(e?.message ?: "")
            }
        }, androidId)
    }
}
