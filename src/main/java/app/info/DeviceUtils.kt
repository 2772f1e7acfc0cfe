package app.info

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.BatteryManager
import android.os.Build
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.color.colorChooser
import com.mivarex.notice.App

/**
 * Device state the ring depends on (charging, battery, screen, night mode, restrictions) and the
 * colour picker the style screens share.
 */
object DeviceUtils {

    private val pickerColors = intArrayOf(
        Color.RED, Color.rgb(255, 152, 0), Color.YELLOW, Color.GREEN, Color.CYAN,
        Color.BLUE, Color.MAGENTA, Color.WHITE, Color.GRAY, Color.BLACK
    )

    /** The sticky battery broadcast, or null before the system has sent one. */
    private fun batteryIntent(): Intent? =
        App.instance().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    /** Whether a charger is plugged in. */
    @JvmStatic
    fun isCharging(): Boolean =
        (batteryIntent()?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0

    /** The battery level in tenths of a percent (0..1000). */
    @JvmStatic
    fun batteryLevel(): Int {
        val intent = batteryIntent() ?: return 0
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 1000 /
                intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
    }

    @JvmStatic
    fun isScreenOff(): Boolean = !App.powerManager().isInteractive

    /** Whether the user restricted this app's background work. */
    @JvmStatic
    fun isRestricted(): Boolean = Build.VERSION.SDK_INT >= 28 &&
            App.instance().getSystemService(ActivityManager::class.java).isBackgroundRestricted

    @JvmStatic
    fun isNightMode(): Boolean =
        App.instance().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                Configuration.UI_MODE_NIGHT_YES

    /** Black on light colours, white on dark ones. */
    @JvmStatic
    @ColorInt
    fun getContrastColor(@ColorInt color: Int): Int =
        if (ColorUtils.calculateLuminance(color) > 0.5) Color.BLACK else Color.WHITE

    /** A colour dialog starting at initialColor; onColorSelected gets the confirmed colour. */
    @JvmStatic
    fun showColorDialog(context: Context, initialColor: Int?, onColorSelected: (Int) -> Unit) {
        MaterialDialog(context).show {
            colorChooser(pickerColors, initialSelection = initialColor, allowCustomArgb = true) { _, color ->
                onColorSelected(color)
            }
            positiveButton(android.R.string.ok)
            negativeButton(android.R.string.cancel)
        }
    }
}
