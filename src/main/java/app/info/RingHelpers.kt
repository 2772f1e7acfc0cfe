package app.info

import android.animation.ArgbEvaluator
import android.util.Log
import androidx.annotation.ColorInt

/** Logs msg at debug level with this string as the tag. */
infix fun String.logD(msg: String) {
    Log.d(this, msg)
}

/**
 * The colour for a progress of 0..1 over colors, each colour taking an equal share of the range
 * (3 colours: 0-33, 33-66, 66-100). Colour mode 0 takes the share's colour as it is; any other
 * mode blends between neighbouring colours.
 */
@ColorInt
fun progressColor(progress: Float, colors: IntArray, colorMode: Int): Int {
    val p = progress.coerceIn(0f, 1f)
    if (colorMode == 0 || colors.size == 1) {
        return colors[(p * colors.size).toInt().coerceAtMost(colors.size - 1)]
    }
    val pos = p * (colors.size - 1)
    val i = pos.toInt().coerceAtMost(colors.size - 2)
    return ArgbEvaluator().evaluate(pos - i, colors[i], colors[i + 1]) as Int
}
