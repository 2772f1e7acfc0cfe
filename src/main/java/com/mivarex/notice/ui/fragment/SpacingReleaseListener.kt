package com.mivarex.notice.ui.fragment

import com.mivarex.notice.floatwindow.FloatRingWindow

/** 间距拖动结束回调 */
object SpacingReleaseListener : () -> Unit {
    override fun invoke() {
        // Runs once when the drag ends, after the live updateLayout calls.
        FloatRingWindow.restart()
    }
}
