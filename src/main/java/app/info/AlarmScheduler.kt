package app.info

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.mivarex.notice.listener.AlarmReceiver
import prefs.UserPrefs
import java.util.Calendar

/**
 * One-shot alarms that broadcast AlarmReceiver.getAlarmAction() to AlarmReceiver; id tells the
 * alarms apart, so the same id replaces or cancels one.
 */
object AlarmScheduler {

    @JvmStatic
    fun setAlarm(
        context: Context, flag: Int, hour: Int, minute: Int, id: Int, week: Int,
        tips: String, soundOrVibrator: Int
    ) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // A time already past today fires tomorrow.
        if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1)
        val intent = alarmIntent(context)
        intent.putExtra("id", id)
        intent.putExtra("tips", tips)
        intent.putExtra("soundOrVibrator", soundOrVibrator)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent(context, id, intent))
        UserPrefs.setAlarmScheduled(true)
    }

    /**
     * The alarm is found by id; the intent is built as in setAlarm so it matches whatever action
     * is passed.
     */
    @JvmStatic
    fun cancelAlarm(context: Context, action: String, id: Int) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(pendingIntent(context, id, alarmIntent(context)))
    }

    private fun alarmIntent(context: Context): Intent =
        Intent(context, AlarmReceiver::class.java).setAction(AlarmReceiver.getAlarmAction())

    private fun pendingIntent(context: Context, id: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(
            context, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
}
