package prefs

import android.content.Context
import android.content.SharedPreferences
import com.mivarex.notice.App

/**
 * The signed-in user's request token and the power-saving alarm flag.
 */
object UserPrefs {
    private val prefs: SharedPreferences
        get() = App.instance().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun loadToken(): String = prefs.getString("token", "")!!

    @JvmStatic
    fun setAlarmScheduled(scheduled: Boolean) {
        prefs.edit().putBoolean("alarmScheduled", scheduled).apply()
    }
}
