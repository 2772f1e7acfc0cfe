/*
 * Stores the ring size during a user drag and calls updateLayout live; SizeReleaseListener
 * restarts the window afterwards.
 */
package com.mivarex.notice.ui.fragment

import app.info.AppSettings
import com.mivarex.notice.floatwindow.FloatRingWindow

/** 尺寸拖动 -- 变化回调 */
object SizeChangeListener : (Int, Boolean) -> Unit {
    override fun invoke(progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        AppSettings.setRingSize(progress)
        FloatRingWindow.updateLayout()
    }
}
