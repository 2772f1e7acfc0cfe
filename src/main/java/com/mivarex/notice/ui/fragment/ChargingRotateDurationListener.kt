/*
 * Stores the charging rotation duration picked on the reversed bar, in milliseconds, and updates
 * the ring's controller only while charging.
 */
package com.mivarex.notice.ui.fragment

import android.view.View
import app.info.AppSettings
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.listener.PowerEventReceiver
import com.mivarex.notice.ui.view.AccurateSeekBar

/** 充电动画时长回调（需要持有 view 引用以读取 maxVal） */
class ChargingRotateDurationListener(private val view: View) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        // Inverse of refreshUi's mapping: with maxVal 10, progress 8 gives (10 + 1 - 8) * 1000 =
        // 3000 ms.
        AppSettings.setChargingRotateDuration(
            (view.findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar).maxVal + 1 - progress) * 1000)
        if (PowerEventReceiver.isCharging) {
            FloatRingWindow.updateController()
        }
    }
}
