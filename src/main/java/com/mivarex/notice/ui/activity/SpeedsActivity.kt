/*
 * Speed screen with two sliders for the charging and default ring rotation durations. Each
 * duration is stored in AppSettings in milliseconds and shown as an inverted whole-second value.
 * onCreate sets progress before attaching listeners, and onResume sets it again. A change to
 * either duration updates FloatRingWindow's controller only when the charging state matches that
 * slider.
 */
package com.mivarex.notice.ui.activity

import android.os.Bundle
import app.info.AppSettings
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.listener.PowerEventReceiver
import com.mivarex.notice.ui.view.AccurateSeekBar

class SpeedsActivity:BaseActivity() {

    fun listenSeekBar() {
        // Value v stores (maxVal + 1 − v) × 1000 ms, so the highest value gives the shortest
        // rotation. For example, maxVal 10 and v 10 store 1000 ms.
        findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar)?.setOnValueSelectedListener {
            AppSettings.setChargingRotateDuration((findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar).maxVal +
                    1-it) * 1000)
            if (PowerEventReceiver.isCharging)
                FloatRingWindow.updateController()
        }

        // Stores (maxVal − (value − minVal)) × 1000, so minVal maps to the longest duration. For
        // example, minVal 1, maxVal 10 and value 3 store 8000 ms.
        findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar)?.setOnValueSelectedListener {
            AppSettings.setDefaultRotateDuration((findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar).maxVal -
                    (it - findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar).minVal) )* 1000)
            if (!PowerEventReceiver.isCharging)
                FloatRingWindow.updateController()
        }
    }

    fun refreshProgress(){
        // Integer division drops any fraction of a second, so 3500 ms shows the same progress as
        // 3000 ms.
        findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar)
            ?.setProgress(findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar).maxVal + 1 - (AppSettings.getChargingRotateDuration() /1000))
        // Inverse of the default mapping: 8000 ms with minVal 1 and maxVal 10 gives 1 + 10 − 8 =
        // 3.
        findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar)
            ?.setProgress(findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar).maxVal +
                    findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar).minVal - (AppSettings.getDefaultRotateDuration() /1000))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speeds)
        setToolbarTitle("转速设置")
       refreshProgress()
        listenSeekBar()
    }

    override fun onResume() {
        super.onResume()
        refreshProgress()
    }
}
