/*
 * Stores each user-made X position change and calls updateLayout at once; changes with fromUser
 * false are ignored.
 */
package com.mivarex.notice.ui.fragment

import app.info.AppSettings
import com.mivarex.notice.floatwindow.FloatRingWindow

/** 位置-横坐标 -- 变化回调 */
object PosXChangeListener : (Int, Boolean) -> Unit {
    override fun invoke(progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        AppSettings.setPosX(progress)
        FloatRingWindow.updateLayout()
    }
}
