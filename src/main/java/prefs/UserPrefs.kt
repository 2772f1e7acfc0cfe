/*
 * Reads and writes the private user_prefs store, which is looked up from the App instance on every
 * access; the nick name comes from the current user object instead.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import com.mivarex.notice.App
import v2.CurrentUser

/**
 * The signed-in user's request token and nick name, and the power-saving alarm flag.
 */
object UserPrefs {
    private val prefs: SharedPreferences
        get() = App.instance().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    /**
     * Gives the empty string when no token has been stored.
     */
    @JvmStatic
    fun loadToken(): String = prefs.getString("token", "")!!

    /** The signed-in user's nick name; null while nobody is signed in. */
    @JvmStatic
    fun getUserName(): String? = CurrentUser.getUser().nickname

    @JvmStatic
    fun setAlarmScheduled(scheduled: Boolean) {
        prefs.edit().putBoolean("alarmScheduled", scheduled).apply()
    }
}
