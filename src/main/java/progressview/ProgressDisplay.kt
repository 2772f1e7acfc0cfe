/*
 * Contract for a progress view that is updated, animated and removed; setColor defaults to
 * nothing.
 */
package progressview

import android.view.View

import androidx.annotation.ColorInt

interface ProgressDisplay {
    val displayView: View

    fun update(progress: Int?)

    fun hide()

    fun resume()

    fun reload()

    fun pause()

    fun setColor(@ColorInt color: Int) {

    }

    fun remove()
}
