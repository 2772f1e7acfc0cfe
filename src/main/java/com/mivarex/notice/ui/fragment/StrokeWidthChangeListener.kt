/*
 * Stores the user-dragged stroke width as a Float and calls updateLayout live; changes not from
 * the user are skipped before any write.
 */
package com.mivarex.notice.ui.fragment

import app.info.AppSettings
import com.mivarex.notice.floatwindow.FloatRingWindow

/** 描边宽度变化回调 */
object StrokeWidthChangeListener : (Int, Boolean) -> Unit {
    override fun invoke(progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        AppSettings.setStrokeWidth(progress.toFloat())
        FloatRingWindow.updateLayout()
    }
}
