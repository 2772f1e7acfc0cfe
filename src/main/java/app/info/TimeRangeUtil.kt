package app.info

import android.text.format.Formatter
import com.mivarex.notice.App

object TimeRangeUtil {

    /**
     * range is "start-end" and time is "H:m" (each "HH:mm" or unpadded). The start minute is
     * inside and the end minute is outside; a start later than the end runs over midnight.
     */
    @JvmStatic
    fun isInRange(range: String, time: String): Boolean {
        val parts = range.split("-")
        val start = toMinutes(parts[0])
        val end = toMinutes(parts[1])
        val now = toMinutes(time)
        return if (start <= end) now in start until end else now >= start || now < end
    }

    private fun toMinutes(time: String): Int {
        val hm = time.trim().split(":")
        return hm[0].toInt() * 60 + hm[1].toInt()
    }

    @JvmStatic
    fun getVersionCode(): Int {
        val app = App.instance()
        return app.packageManager.getPackageInfo(app.packageName, 0).versionCode
    }

    @JvmStatic
    fun formatFileSize(size: Long): String {
        return Formatter.formatFileSize(App.instance(), size)
    }
}
