/*
 * Robolectric tests that work SettingActivity's widgets and check what reaches AppSettings and the
 * app's AlarmManager. The distance test logs a user in through the in-memory Bmob stub and makes
 * that user VIP. The power-saving test tries one window that holds the current time and one that
 * does not.
 */
package com.mivarex.notice.ui.activity

import android.app.AlarmManager
import android.content.Context
import android.widget.SeekBar
import app.info.AppSettings
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import com.kyleduo.switchbutton.SwitchButton
import com.mivarex.notice.App
import com.mivarex.notice.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import v2.CurrentUser
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views and their
     * listeners are live; each call builds a new activity.
     */
    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun distanceBarStoresOnlyForVip() {
        val bar = open().findViewById<SeekBar>(R.id.seek_dist)
        // Setting progress in code still fires the bar's change listener; with nobody logged in,
        // the value must not be stored.
        bar.progress = 50
        assertEquals(0, AppSettings.getDist())
        // The stub adds the user row and sets the current user before it returns, so the login is
        // complete by the next line.
        BmobUser.loginWithAuthData(BmobUser.BmobThirdUserAuth("weixin", "token", "7200", "openid-vip"),
            object : LogInListener<JSONObject>() { override fun done(result: JSONObject?, e: BmobException?) {} })
        CurrentUser.getUser().setVip1(true)
        bar.progress = 60
        assertEquals(60, AppSettings.getDist())
        // The stub keeps its current user in a static field, which would otherwise stay logged in
        // for later tests.
        BmobUser.logOut()
    }

    /** Turning the power-saving window on sets its two alarms; outside the window the ring goes dark. */
    @Test
    fun powerSavingWindow() {
        val now = Calendar.getInstance()
        // Gives the time `hours` from now as HH:mm; at 00:30, at(-1) is (0 - 1 + 24) % 24 = 23, so
        // "23:30".
        fun at(hours: Int) = "%02d:%02d".format((now[Calendar.HOUR_OF_DAY] + hours + 24) % 24, now[Calendar.MINUTE])
        val alarms = shadowOf(App.instance().getSystemService(AlarmManager::class.java))
        // From an hour ago round the clock to two hours ago: a window over midnight, now inside.
        for ((start, end, inside) in listOf(Triple(-1, -2, true), Triple(1, 2, false))) {
            // The second pair, one to two hours ahead, does not hold now; commit() writes at once,
            // before the activity is built.
            App.instance().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("powerSavingStart", at(start)).putString("powerSavingEnd", at(end)).commit()
            AppSettings.setLightShowing(true)
            val switch = open().findViewById<SwitchButton>(R.id.switch_pow1)
            switch.performClick()
            assertTrue(AppSettings.isPowerSavingEnabled())
            assertEquals(2, alarms.scheduledAlarms.size)
            assertEquals(inside, AppSettings.isLightShowing())
            // Switching off must cancel both alarms, which also leaves none behind for the next
            // pass of the loop.
            switch.performClick()
            assertFalse(AppSettings.isPowerSavingEnabled())
            assertEquals(0, alarms.scheduledAlarms.size)
        }
    }
}
