/*
 * Registers itself as the static instance in onCreate and sends a WeChat auth request from the
 * login button. In onResume it refreshes the name, avatar, VIP text and button visibility. After
 * the WeChat login, syncUserAndLogin saves the profile on the cloud user, then logs in, then
 * refreshes the view. Log-out is handed to LogoutDialog.
 */
package com.mivarex.notice.ui.activity

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.info.AppSettings
import app.info.CloudService
import app.info.WxConfig
import app.permission.dialog.LogoutDialog
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.SaveListener
import com.mivarex.notice.App
import com.mivarex.notice.R
import com.mivarex.notice.model.MyUser
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import v2.CurrentUser
import v2.HttpCallback

/**
 * The account screen: login state and VIP state, WeChat login, account log-out.
 */
class MineActivity : BaseActivity() {

    companion object {
        /**
         * Set in onCreate; getInstance throws a NullPointerException if no account screen has been
         * created in this process yet.
         */
        private var instance: MineActivity? = null

        /** The open account screen; WXEntryActivity finishes the login through it. */
        fun getInstance(): MineActivity = instance!!
    }

    lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine)
        instance = this
        api = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID, false)
        api.registerApp(WxConfig.APP_ID)
        findViewById<View>(R.id.login).setOnClickListener { login() }
        findViewById<View>(R.id.logout).setOnClickListener { LogoutDialog(this).show() }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing in onResume also picks up a login or log-out that happened while another
        // screen was in front.
        showLoginState()
    }

    /** Asks WeChat for a login; its answer comes to WXEntryActivity. */
    private fun login() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        // sendReq returns false when the request cannot be handed to WeChat; this case is reported
        // as WeChat not being installed.
        if (!api.sendReq(req)) {
            App.showToast("请先安装微信")
        }
    }

    /**
     * After the WeChat login: writes the WeChat profile into the account and gives it the
     * password the main screen's re-login uses (random, kept on this device), then logs in with
     * it.
     */
    fun syncUserAndLogin() {
        val user = CurrentUser.getUser()
        user.nickname = AppSettings.getNickname()
        user.imageurl = AppSettings.getAvatarUrl()
        user.openid = AppSettings.getOpenId()
        // The password is set before the update, and the login starts only after the update
        // succeeds, so both use the same saved value.
        user.password = AppSettings.getLoginPassword()
        CloudService.getInstance().updateUserInfo(user, object : HttpCallback() {
            override fun onSuccess(obj: Any?) {
                user.login(object : SaveListener<MyUser>() {
                    override fun done(result: MyUser?, e: BmobException?) {
                        // The view is refreshed whether or not the login failed.
                        if (e != null) App.showToast(e.message ?: "")
                        showLoginState()
                    }
                })
            }

            override fun onError(e: Exception?) {
                App.showToast(e?.message ?: "")
            }
        })
    }

    private fun showLoginState() {
        val login = BmobUser.isLogin()
        val user = CurrentUser.getUser()
        CurrentUser.loadAvatar(this, user.imageurl, findViewById<ImageView>(R.id.image), R.drawable.defaulthead)
        findViewById<TextView>(R.id.nick_name).text = if (login) user.nickname else "未登录"
        // Lifelong VIP is checked first, so it is shown even when vip1 is also true; the vip1
        // branch assumes vipdate is not null.
        findViewById<TextView>(R.id.vip_state).text = when {
            user.isVIP -> "永久VIP"
            user.isVip1 -> "VIP到期：" + DateFormat.format("yyyy-MM-dd", user.vipdate.date)
            else -> "未开通VIP"
        }
        findViewById<View>(R.id.login).visibility = if (login) View.GONE else View.VISIBLE
        findViewById<View>(R.id.logout).visibility = if (login) View.VISIBLE else View.GONE
    }
}
