/*
 * Base fragment for the style editing screens: a subclass supplies a layout, and refreshUi copies
 * AppSettings into whichever known controls that layout holds, running after view creation and
 * again on every resume. bindListeners then wires those controls to this package's listeners,
 * which write AppSettings and then update or restart FloatRingWindow.
 */
package com.mivarex.notice.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.info.DeviceUtils
import app.info.AppSettings
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.ui.view.AccurateSeekBar

/**
 * 样式编辑 Fragment 基类。
 *
 * Fragment 恢复时（[onResume]）会刷新所有控件的显示值。
 */
abstract class BaseStyleFragment : Fragment() {

    /**
     * Layout resource inflated by onCreateView; every such layout must contain R.id.bg_color_view,
     * because bindListeners looks it up without a null check.
     */
    abstract val layoutResId: Int

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutResId, container, false)

    override fun onResume() {
        super.onResume()
        // 刷新所有控件显示值
        refreshUi()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // refreshUi runs before bindListeners, so the first setProgress calls happen while no
        // listener is attached yet.
        refreshUi()
        bindListeners(view)
    }

    /** 刷新控件显示为当前存储的配置值 */
    @CallSuper
    open fun refreshUi() {
        // Returns quietly when there is no view, since refreshUi is open and may be called before
        // the view exists or after it is gone.
        val v = view ?: return
        // 颜色圆点
        v.findViewById<TextView>(R.id.bg_color_view)?.let {
            it.setBackgroundColor(AppSettings.getBgColor())
            it.setTextColor(DeviceUtils.getContrastColor(AppSettings.getBgColor()))
        }
        // 颜色列表刷新（同步选中状态）
        v.findViewById<RecyclerView>(R.id.color_list)?.adapter?.notifyDataSetChanged()
        v.findViewById<RecyclerView>(R.id.color_list_charging)?.adapter?.notifyDataSetChanged()
        // SeekBar
        v.findViewById<AccurateSeekBar>(R.id.strokeWidth_seek_bar)?.setProgress(AppSettings.getStrokeWidth().toInt())
        v.findViewById<AccurateSeekBar>(R.id.posx_seek_bar)?.setProgress(AppSettings.getPosX())
        v.findViewById<AccurateSeekBar>(R.id.posy_seek_bar)?.setProgress(AppSettings.getPosY())
        v.findViewById<AccurateSeekBar>(R.id.size_seek_bar)?.setProgress(AppSettings.getRingSize())
        v.findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar)?.let {
            // The bar is reversed, so higher progress means a shorter duration. With maxVal 10 and
            // a stored 3000 ms, progress is 10 + 1 - 3 = 8; integer division drops the sub-second
            // part, so 3500 ms also shows 8.
            it.setProgress(it.maxVal + 1 - AppSettings.getChargingRotateDuration() / 1000)
        }
        v.findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar)?.let {
            // Same reversal, but anchored on minVal: with minVal 1, maxVal 10 and 4000 ms,
            // progress is 10 + 1 - 4 = 7.
            it.setProgress(it.maxVal + it.minVal - AppSettings.getDefaultRotateDuration() / 1000)
        }
        v.findViewById<AccurateSeekBar>(R.id.spacing_seek_bar)?.setProgress(AppSettings.getSpacing())
    }

    @CallSuper
    open fun bindListeners(view: View) {
        view.findViewById<TextView>(R.id.bg_color_view).setOnClickListener { showColorPicker(view, it) }
        view.findViewById<AccurateSeekBar>(R.id.charging_rotateDuration_seek_bar)?.setOnValueSelectedListener(
            ChargingRotateDurationListener(view)
        )
        view.findViewById<AccurateSeekBar>(R.id.default_rotateDuration_seek_bar)?.setOnValueSelectedListener(
            DefaultRotateDurationListener(view)
        )
        // Stroke width, size and spacing get a live listener that calls updateLayout plus a
        // release listener that restarts FloatRingWindow when the drag ends; the position bars
        // only get the live listener.
        view.findViewById<AccurateSeekBar>(R.id.strokeWidth_seek_bar)?.setOnProgressChangedListener(StrokeWidthChangeListener)
        view.findViewById<AccurateSeekBar>(R.id.strokeWidth_seek_bar)?.setOnStopTrackingListener(StrokeWidthReleaseListener)
        view.findViewById<AccurateSeekBar>(R.id.posx_seek_bar)?.setOnProgressChangedListener(PosXChangeListener)
        view.findViewById<AccurateSeekBar>(R.id.posy_seek_bar)?.setOnProgressChangedListener(PosYChangeListener)
        view.findViewById<AccurateSeekBar>(R.id.size_seek_bar)?.setOnStopTrackingListener(SizeReleaseListener)
        view.findViewById<AccurateSeekBar>(R.id.size_seek_bar)?.setOnProgressChangedListener(SizeChangeListener)
        view.findViewById<AccurateSeekBar>(R.id.spacing_seek_bar)?.setOnStopTrackingListener(SpacingReleaseListener)
        view.findViewById<AccurateSeekBar>(R.id.spacing_seek_bar)?.setOnProgressChangedListener(SpacingChangeListener)
    }

    private fun showColorPicker(view: View, @Suppress("UNUSED_PARAMETER") clicked: View) {
        DeviceUtils.showColorDialog(view.context, AppSettings.getBgColor()) { color ->
            view.findViewById<TextView>(R.id.bg_color_view).run {
                setBackgroundColor(color)
                setTextColor(DeviceUtils.getContrastColor(color))
            }
            AppSettings.setBgColor(color)
            FloatRingWindow.restart()
        }
    }
}
