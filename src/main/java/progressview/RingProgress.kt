/*
 * Shows progress as a RingView, first sized square from the ring size. Unlike the pill, it rotates
 * the whole view through View.rotation. displayView is typed as View, so update and setColor cast
 * it to RingView. update() reapplies all settings on each call, and remove() cancels the base
 * animator before resetting the lazy holder.
 */
package progressview

import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorInt

import com.mivarex.notice.App
import com.mivarex.notice.ui.view.RingView

import app.info.AppSettings
import app.info.LazyValue
import app.info.createDeferred
import app.info.progressColor

class RingProgress : BaseProgress(), ProgressDisplay {

    private val ringLazy: LazyValue<RingView> =
        createDeferred {
            RingView(App.instance()).apply {
                layoutParams = FrameLayout.LayoutParams(
                    AppSettings.getRingSize(),
                    AppSettings.getRingSize()
                )
            }
        }

    /**
     * On first access the view is built with square params of the ring size by the ring size.
     */
    override val displayView: View by ringLazy

    override fun setColor(@ColorInt color: Int) {
        (displayView as RingView).setMainColor(color)
    }

    override fun remove() {
        super.remove()
        ringLazy.reset()
    }


    override fun setRotation(value: Float) {
        displayView.rotation = value
    }

    override fun update(progress: Int?) {
        (displayView as RingView).run {
            setStrokeWidthF(AppSettings.getStrokeWidth())
            if (progress != null) {
                setProgress(progress)
            }
            // Color style 2 uses the doughnut color set and takes precedence even over the 1001
            // special color.
            if (AppSettings.getColorStyle() == 2) {
                setDoughnutColors(AppSettings.getProgressColors())
            } else if (progress != null && progress == 1001) {
                setMainColor(AppSettings.getSpecialStateColor())
            } else {
                val color = progressColor(progressf, AppSettings.getProgressColors(), AppSettings.getColorMode())
                setMainColor(color)
            }
            setBgColor(AppSettings.getBgColor())
            // Size is reapplied from settings on every update, and requestLayout makes the change
            // take effect.
            updateSize(AppSettings.getRingSize())
            requestLayout()
        }
    }
}
