/*
 * Reacts to each layout pass of the overlay view by recording whether it sits at the top of the
 * screen. When the ring setting is on, it then hides or restarts FloatRingWindow based on that
 * state, orientation and the power and apps settings.
 */
package overlay

import android.view.View
import com.mivarex.notice.App
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.listener.RotationListener
import com.mivarex.notice.listener.ScreenListener
import app.info.AppSettings
import app.info.DeviceUtils

class RingView2
    (app: App) :
    View(
        app
    )
{

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    )
    {
        super.onLayout(
            changed,
            left,
            top,
            right,
            bottom
        )


        // getLocationOnScreen fills x at index 0 and y at index 1.
        val location = intArrayOf(
            0, 0
        )

        getLocationOnScreen(
            location
        )

        // the view sits at the very top of the screen when no status bar is shown
        FloatWindowManager.fullScreen =
                location[1] ==
                        0


        // fullScreen is updated before this check, so it stays current even while the ring is
        // disabled.
        if (!AppSettings.isRingEnabled())
        {
            return
        }


        if (FloatWindowManager.fullScreen)
        {

            // In full screen the ring is reset and hidden only while showCount is zero or below.
            if (FloatRingWindow.showCount <= 0)
            {
                FloatRingWindow
                    .resetAnimation()

                FloatRingWindow
                    .hide()
            }
        }
        else
        {
            // Outside full screen, nothing changes unless the device is upright.
            if (RotationListener
                    .isUpright
            )
            {
                // && binds tighter than ||: either a restricted device with both pow settings on, or
                // both apps settings on. Both branches need the screen off.
                if (
                    DeviceUtils
                        .isRestricted()
                    &&
                    AppSettings.isPow1Enabled()
                    &&
                    AppSettings.isPowEnabled()


                    &&
                    !ScreenListener.isOn

                    ||

                    AppSettings.isAppsEnabled()
                    && AppSettings.isApps1Enabled()
                    &&
                    !ScreenListener.isOn
                )
                {

                    // The ring is stopped first, then shown if allowed and restarted.
                    FloatRingWindow
                        .stopRing()

                    FloatRingWindow
                        .showIfAllowed()

                    FloatRingWindow
                        .restart()
                }
            }
        }
    }

}
