/*
 * Color settings screen. It restarts the floating ring on create, then keeps the background color
 * preview, both color lists and the charging rotation slider in step with AppSettings.
 * refreshColors runs in onCreate and again on each onResume. The slider holds an inverted value,
 * so higher progress means a shorter rotation.
 */
package com.mivarex.notice.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.info.AppSettings
import app.info.DeviceUtils
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.listener.PowerEventReceiver
import com.mivarex.notice.ui.view.AccurateSeekBar

class SpeedColorActivity:BaseActivity() {

    fun refreshColors(){
        findViewById<TextView>(R.id.bg_color_view)?.setBackgroundColor(AppSettings.getBgColor())
        // The text color comes from getContrastColor of the same background color, so the label
        // follows the preview color.
        findViewById<TextView>(R.id.bg_color_view)?.setTextColor(DeviceUtils.getContrastColor(AppSettings.getBgColor()))
        findViewById<RecyclerView>(R.id.color_list)?.adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.color_list_charging)?.adapter?.notifyDataSetChanged()
        // Progress is maxVal + 1 − duration/1000 with integer division. For example, with maxVal
        // 10, both 3000 ms and 3500 ms give 8.
        findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar)
            ?.setProgress(findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar).maxVal + 1 - (AppSettings.getChargingRotateDuration() /1000))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speed_color)
        setToolbarTitle("颜色设置")
        FloatRingWindow.restart()

        // This is the inverse of the refreshColors mapping: choosing 8 with maxVal 10 stores (10 +
        // 1 − 8) × 1000 = 3000 ms. The controller is updated only while charging.
        findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar)?.setOnValueSelectedListener {
            AppSettings.setChargingRotateDuration((findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar).maxVal +
                    1-it) * 1000)
            if (PowerEventReceiver.isCharging)
                FloatRingWindow.updateController()
        }

        refreshColors()
    }

    override fun onResume() {
        super.onResume()
        refreshColors()
    }

}
