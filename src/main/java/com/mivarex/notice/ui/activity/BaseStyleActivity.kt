/*
 * Settings screen for the floating ring's style. Subclasses supply a layout; this class fills it
 * from AppSettings, saves the user's edits back and pushes them to FloatRingWindow. onCreate sets
 * the layout and attaches both color list adapters before the first refreshValues and before the
 * listeners are bound. onResume reads every value again, so settings changed elsewhere show up
 * when the screen returns. Controls are looked up with safe calls, so a subclass layout may leave
 * any of them out except bg_color_view.
 */
package com.mivarex.notice.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import app.info.AppSettings
import app.info.DeviceUtils
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.listener.PowerEventReceiver
import com.mivarex.notice.ui.adapter.ColorsAdapter
import com.mivarex.notice.ui.view.AccurateSeekBar

abstract class BaseStyleActivity : BaseActivity() {

    abstract fun getLayoutResId(): Int

    override fun onResume() {
        super.onResume()
        refreshValues()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        // Each adapter gets a getter and a setter lambda, so it reads and saves its own color
        // list; the last flag is true only for the charging list.
        findViewById<RecyclerView>(R.id.color_list).adapter = ColorsAdapter(this, { AppSettings.getRingColors() }, { AppSettings.setRingColors(it) }, false)
        findViewById<RecyclerView>(R.id.color_list_charging).adapter = ColorsAdapter(this, { AppSettings.getChargingRingColors() }, { AppSettings.setChargingRingColors(it) }, true)
        // Runs after the adapters are attached, so notifyDataSetChanged in refreshValues reaches
        // them; onResume runs it once more straight after.
        refreshValues()
        bindSeekBarListeners()
    }

    /**
     * Copies the stored settings into the controls; overrides must call super. A control missing
     * from the layout is skipped.
     */
    @CallSuper
    open fun refreshValues() {
        findViewById<TextView>(R.id.bg_color_view)?.setBackgroundColor(AppSettings.getBgColor())
        findViewById<TextView>(R.id.bg_color_view)?.setTextColor(DeviceUtils.getContrastColor(AppSettings.getBgColor()))
        findViewById<RecyclerView>(R.id.color_list)?.adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.color_list_charging)?.adapter?.notifyDataSetChanged()
        // Stroke width is stored as a float, and toInt truncates it for the bar, so 4.7 shows as
        // 4.
        findViewById<AccurateSeekBar>(R.id.strokeWidth_seek_bar)?.setProgress(AppSettings.getStrokeWidth().toInt())
        findViewById<AccurateSeekBar>(R.id.posx_seek_bar)?.setProgress(AppSettings.getPosX())
        findViewById<AccurateSeekBar>(R.id.posy_seek_bar)?.setProgress(AppSettings.getPosY())
        findViewById<AccurateSeekBar>(R.id.size_seek_bar)?.setProgress(AppSettings.getRingSize())
        // Rotation seek bars are inverted: a higher progress means a shorter duration
        findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar)?.setProgress(findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar)!!.maxVal + 1 - AppSettings.getChargingRotateDuration()/1000)
        // Durations are stored in milliseconds but shown in whole seconds, and integer division
        // drops any remainder. With minVal 1, maxVal 10 and 3000 ms, progress is 10 + 1 - 3 = 8.
        findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar)?.setProgress(findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar)!!.maxVal + findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar)!!.minVal - AppSettings.getDefaultRotateDuration()/1000)
        findViewById<AccurateSeekBar>(R.id.spacing_seek_bar)?.setProgress(AppSettings.getSpacing())
    }

    /**
     * Connects the controls to AppSettings and FloatRingWindow; overrides must call super.
     */
    @CallSuper
    open fun bindSeekBarListeners() {
        // This lookup has no safe call, so every subclass layout must contain bg_color_view or
        // this line throws.
        findViewById<TextView>(R.id.bg_color_view).setOnClickListener {
            showColorPicker(it)
        }
        findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar)?.setOnValueSelectedListener {
            // Reverses the mapping in refreshValues: with maxVal 10, selecting 8 saves (10 + 1 -
            // 8) * 1000 = 3000 ms.
            AppSettings.setChargingRotateDuration((findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar).maxVal + 1 - it) * 1000)
            // The running ring is refreshed only while the charging duration is the one in effect;
            // the default bar below handles the opposite case.
            if(PowerEventReceiver.isCharging){
                FloatRingWindow.updateController()
            }
        }
        findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar)?.setOnValueSelectedListener {
            // This equals (maxVal + minVal - it) * 1000, the inverse of refreshValues; with minVal
            // 1 and maxVal 10, selecting 8 gives 3000 ms.
            AppSettings.setDefaultRotateDuration((findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar).maxVal - (it - findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar).minVal)) * 1000)
            if(!PowerEventReceiver.isCharging){
                FloatRingWindow.updateController()
            }
        }
        // Only changes flagged fromUser are saved. Other changes return early, so restoring values
        // does not write settings back or relay out the window.
        findViewById<AccurateSeekBar>(R.id.strokeWidth_seek_bar)?.setOnProgressChangedListener { progress, fromUser ->
            if (!fromUser) return@setOnProgressChangedListener
            AppSettings.setStrokeWidth(progress.toFloat())
            // During a drag the window is only relaid out; the full restart waits for the
            // stop-tracking listener.
            FloatRingWindow.updateLayout()
        }
        findViewById<AccurateSeekBar>(R.id.strokeWidth_seek_bar)?.setOnStopTrackingListener {
            FloatRingWindow.restart()
        }
        // Position changes only relay out the window; no stop-tracking restart is bound for the
        // position bars.
        findViewById<AccurateSeekBar>(R.id.posx_seek_bar)?.setOnProgressChangedListener { progress, fromUser ->
            if (!fromUser) return@setOnProgressChangedListener
            AppSettings.setPosX(progress)
            FloatRingWindow.updateLayout()
        }
        findViewById<AccurateSeekBar>(R.id.posy_seek_bar)?.setOnProgressChangedListener { progress, fromUser ->
            if (!fromUser) return@setOnProgressChangedListener
            AppSettings.setPosY(progress)
            FloatRingWindow.updateLayout()
        }
        findViewById<AccurateSeekBar>(R.id.size_seek_bar)?.setOnStopTrackingListener {
            FloatRingWindow.restart()
        }
        findViewById<AccurateSeekBar>(R.id.size_seek_bar)?.setOnProgressChangedListener { progress, fromUser ->
            if (!fromUser) return@setOnProgressChangedListener
            AppSettings.setRingSize(progress)
            FloatRingWindow.updateLayout()
        }
        findViewById<AccurateSeekBar>(R.id.spacing_seek_bar)?.setOnStopTrackingListener {
            FloatRingWindow.restart()
        }
        findViewById<AccurateSeekBar>(R.id.spacing_seek_bar)?.setOnProgressChangedListener { progress, fromUser ->
            if (!fromUser) return@setOnProgressChangedListener
            AppSettings.setSpacing(progress)
            FloatRingWindow.updateLayout()
        }
    }

    /**
     * The dialog starts at the stored background color. The chosen color repaints the preview with
     * contrasting text, is saved, and then restarts the ring window.
     */
    protected fun showColorPicker(view: View) {
        DeviceUtils.showColorDialog(this, AppSettings.getBgColor()
        ) { color ->
            findViewById<TextView>(R.id.bg_color_view).setBackgroundColor(color)
            findViewById<TextView>(R.id.bg_color_view).setTextColor(DeviceUtils.getContrastColor(color))
            AppSettings.setBgColor(color)
            FloatRingWindow.restart()
        }
    }

}
