/*
 * Stores the default rotation duration picked on the reversed bar, in milliseconds, and updates
 * the controller only while not charging.
 */
package com.mivarex.notice.ui.fragment

import android.view.View
import app.info.AppSettings
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.listener.PowerEventReceiver
import com.mivarex.notice.ui.view.AccurateSeekBar

/** 默认动画时长回调 */
class DefaultRotateDurationListener(private val view: View) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        // Works out to (maxVal + minVal - progress) * 1000: with minVal 1, maxVal 10 and progress
        // 7 this gives 4000 ms.
        AppSettings.setDefaultRotateDuration(
            (view.findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar).maxVal -
                    (progress - view.findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar).minVal)) * 1000)
        if (!PowerEventReceiver.isCharging) {
            FloatRingWindow.updateController()
        }
    }
}
