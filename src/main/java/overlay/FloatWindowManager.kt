package overlay

import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.mivarex.notice.App
import com.mivarex.notice.service.AccService

object FloatWindowManager
{
    // The view is created on first access to ringView, with the application as its context.
    val ringViewLazy = lazy {
        RingView2(
            App.instance()
        )
    }

    val ringView: RingView2
    by ringViewLazy

    val wm: WindowManager
        get() = AccService.windowManager ?: App.instance().getSystemService(WindowManager::class.java)

    var fullScreen = false

    private var attached = false

    fun createLayoutParams(): WindowManager.LayoutParams
    {
        // Width 0 and height MATCH_PARENT at 0,0. The not-focusable and not-touchable flags
        // let all input pass through to the windows below.
        val layoutParams = WindowManager.LayoutParams(
            0,
            WindowManager.LayoutParams.MATCH_PARENT,
            0,
            0,
            if (AccService.isRunning())
            {
                // This window type works only while the accessibility service is running.
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
            }
            else
            {
                // From API 26 overlays must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE.
                if (Build.VERSION.SDK_INT >= 26)
                {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                }
                else
                {
                    WindowManager.LayoutParams.TYPE_PHONE
                }
            },

            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            ,
            0
        )

        if (Build.VERSION.SDK_INT >= 28)
        {
            // Lets the window extend into the display cutout area.
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        layoutParams.format =
            PixelFormat.RGBA_8888

        layoutParams.gravity =
            Gravity.TOP or Gravity.START


        return layoutParams
    }

    fun show()
    {
        if (attached)
        {
            return
        }

        // Adding the same view twice makes WindowManager throw, so show() adds it at most once;
        // the flag is set only once the add succeeded, so a failed add is tried again.
        wm
            .addView(
                ringView,
                createLayoutParams()

            )
        attached = true
    }
}
