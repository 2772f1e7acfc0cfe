/*
 * Shows progress as a lazily built PillView. Every update() reapplies stroke width, progress,
 * color, background and size from AppSettings. Rotation goes into the pill's own drawing through
 * setPillRotation rather than the view's rotation property. remove() cancels the base animator
 * before resetting the lazy view holder.
 */
package progressview

import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorInt

import com.mivarex.notice.App
import com.mivarex.notice.ui.view.PillView

import app.info.AppSettings
import app.info.LazyValue
import app.info.createDeferred
import app.info.progressColor
import app.info.logD

class PillProgress : BaseProgress() {

    private val pillLazy: LazyValue<PillView> = createDeferred { PillView(App.instance()) }
    val pillView by pillLazy


    override val displayView: View
        get() = pillView

    override fun setColor(@ColorInt color: Int) {
        pillView.setMainColor(color)
    }

    override fun remove() {
        // The animator is cancelled first so its listener stops calling setRotation on the view
        // being reset.
        super.remove()
        pillLazy.reset()

    }

    override fun setRotation(value: Float) {
        pillView.setPillRotation(value)
        // postInvalidate requests a redraw and may be called off the UI thread.
        pillView.postInvalidate()
    }

    override fun update(progress: Int?) {

        pillView.run {
            setStrokeWidthF(AppSettings.getStrokeWidth())
            // A null progress keeps the current value but still refreshes colors and size.
            if (progress != null) {
                setProgress(progress)
            }
            // The value 1001 forces the special-state color. Any other value picks a color from
            // the view's progressf and the configured colors and mode.
            if (progress != null && progress == 1001) {
                setMainColor(AppSettings.getSpecialStateColor())
            } else {
                val color = progressColor(progressf, AppSettings.getProgressColors(), AppSettings.getColorMode())
                setMainColor(color)
            }

            setBgColor(AppSettings.getBgColor())
            val h = AppSettings.getRingSize()
            // The pill is wider than it is tall by the spacing. For example, a size of 40 with
            // 20 extra gives 60 x 40.
            val w = AppSettings.getSpacing() + h

            // Reuse the existing layout params when present, only resizing them if needed
            val params = layoutParams?.apply {
                if (width != w || height != h) {
                    simpleName logD "update  ----> ${w to h}"
                    width = w
                    height = h
                }
            }
            // With no existing params, new FrameLayout params of w by h are created.
            layoutParams = params ?: FrameLayout.LayoutParams(w, h)
            // requestLayout applies a size change and invalidate redraws the new colors.
            requestLayout()
            invalidate()
        }
    }
}
