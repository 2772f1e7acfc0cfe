/*
 * Stores each user-made Y position change and calls updateLayout at once, ignoring changes with
 * fromUser false.
 */
package com.mivarex.notice.ui.fragment

import app.info.AppSettings
import com.mivarex.notice.floatwindow.FloatRingWindow

/** 位置-纵坐标 -- 变化回调 */
object PosYChangeListener : (Int, Boolean) -> Unit {
    override fun invoke(progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        AppSettings.setPosY(progress)
        FloatRingWindow.updateLayout()
    }
}
