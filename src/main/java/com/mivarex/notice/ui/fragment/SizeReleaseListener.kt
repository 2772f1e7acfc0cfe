package com.mivarex.notice.ui.fragment

import com.mivarex.notice.floatwindow.FloatRingWindow

/** 尺寸拖动 -- 结束回调 */
object SizeReleaseListener : () -> Unit {
    override fun invoke() {
        // Runs once when the drag ends, after the live updateLayout calls.
        FloatRingWindow.restart()
    }
}
