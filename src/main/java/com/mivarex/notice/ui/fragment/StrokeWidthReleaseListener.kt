package com.mivarex.notice.ui.fragment

import com.mivarex.notice.floatwindow.FloatRingWindow

/** 描边宽度拖动结束回调 */
object StrokeWidthReleaseListener : () -> Unit {
    override fun invoke() {
        // Runs once when the drag ends. Live changes go through updateLayout.
        FloatRingWindow.restart()
    }
}
