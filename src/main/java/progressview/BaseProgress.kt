/*
 * Rotates a progress view endlessly at a steady speed; subclasses supply setRotation and the view
 * itself. reload() drops any old animator and builds a new one covering one full turn from the
 * last angle. It uses the charging duration while charging, otherwise the default one, and starts
 * only if the floating window is showing. resume, pause, hide and remove then drive that animator.
 * The angle lives in the companion object, so it is shared by every instance and each new animator
 * carries on from it.
 */
package progressview

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

import androidx.annotation.CallSuper

import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.listener.PowerEventReceiver

import app.info.AppSettings
import app.info.logD

abstract class BaseProgress : ProgressDisplay {


    abstract fun setRotation(value: Float)
    private var animator: Animator? = null


    val simpleName = this@BaseProgress.javaClass.simpleName

    @CallSuper
    override fun hide() {
        simpleName logD "onHide  ----> $simpleName"
        pause()
    }

    @CallSuper
    override fun resume() {
        // A paused animator is resumed rather than restarted, since start() would jump back to its
        // start value; with no animator both branches do nothing.
        val isPaused = animator?.isPaused == true
        if (!isPaused) {
            animator?.start()
        } else {
            animator?.resume()
        }
    }

    @CallSuper
    override fun reload() {
        // The old animator is cancelled and dropped so two animators never drive the rotation at
        // once, and resume() does not start a cancelled one again.
        animator?.cancel()
        animator = null
        if (PowerEventReceiver.isCharging || AppSettings.isRotationEnabled()) {
            val dur = if (PowerEventReceiver.isCharging)
                AppSettings.getChargingRotateDuration() else AppSettings.getDefaultRotateDuration()
            simpleName logD "reloadAnimation  ----> dur: $dur"
            // Folding once keeps the start within 0..360, since each animator ends at most 360
            // past its start. For example, 400 becomes 40 and the animator then runs from 40 to
            // 400.
            val startValue = if (lastAngle > 360) lastAngle - 360 else lastAngle
            animator = createAnimator(startValue, dur)
            // When the window is hidden the animator is only built, and a later resume() starts
            // it.
            if (FloatRingWindow.isShowing)
                animator?.run {
                    start()
                }
            return
        }
        // With rotation off and not charging, the angle is reset so the view sits unrotated.
        lastAngle = 0f
        setRotation(lastAngle)
    }

    override fun pause() {
        simpleName logD "pauseAnimator  ----> $simpleName"
        animator?.pause()
    }


    @CallSuper
    override fun remove() {
        simpleName logD "onRemove  ----> $simpleName"
        animator?.cancel()
    }

    /**
     * Animates one full turn per dur milliseconds, repeating without end; the linear interpolator
     * keeps the angular speed constant.
     */
    fun createAnimator(startValue: Float, dur: Int): Animator {
        return ValueAnimator.ofFloat(startValue, startValue + 360).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = dur.toLong()
            addUpdateListener {
                // The angle is recorded even while the view is absent, so the next reload
                // continues from it.
                lastAngle = it.animatedValue as Float
                // Only rotate while the floating window exists
                if (FloatRingWindow.floatView() == null)
                    return@addUpdateListener
                setRotation(lastAngle)
            }
        }
    }

    abstract override fun update(progress: Int?)


    companion object {
        // Shared across all BaseProgress instances, not per view.
        private var lastAngle: Float = 0f
    }
}
