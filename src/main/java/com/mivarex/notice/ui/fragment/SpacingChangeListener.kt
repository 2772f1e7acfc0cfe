/*
 * Stores spacing during a user drag and calls updateLayout live, skipping changes not marked
 * fromUser; SpacingReleaseListener restarts afterwards.
 */
package com.mivarex.notice.ui.fragment

import app.info.AppSettings
import com.mivarex.notice.floatwindow.FloatRingWindow

/** 间距变化回调 */
object SpacingChangeListener : (Int, Boolean) -> Unit {
    override fun invoke(progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        AppSettings.setSpacing(progress)
        FloatRingWindow.updateLayout()
    }
}
