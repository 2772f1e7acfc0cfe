/*
 * Builds a horizontal row of a minus button, a SeekBar, a plus button and a value label. It maps
 * the SeekBar's progress range of 0 to (maxVal - minVal) onto minVal..maxVal by adding minVal.
 * Every change passes through the SeekBar's own listener, which updates the label.
 */
package com.mivarex.notice.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.mivarex.notice.R

/**
 * A seek bar between minVal and maxVal (attributes of the same names) that shows its value and
 * steps it by one with the - and + buttons. The progress-changed listener gets every change with
 * its fromUser flag; the value listener gets the value a user picked and the release listener
 * runs after it, once a drag or a button tap ends.
 */
class AccurateSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val minVal: Int
    val maxVal: Int
    private val seekBar = SeekBar(context)
    private val valueView = TextView(context)
    private var valueListener: ((Int) -> Unit)? = null
    private var progressChangedListener: ((Int, Boolean) -> Unit)? = null
    private var stopTrackingListener: (() -> Unit)? = null
    private var stepping = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AccurateSeekBar)
        minVal = a.getInt(R.styleable.AccurateSeekBar_minVal, 0)
        maxVal = a.getInt(R.styleable.AccurateSeekBar_maxVal, 100)
        a.recycle()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The SeekBar counts from 0, so its max is the width of the range: minVal 10 and maxVal 50
        // give max 40, and progress 15 shows 25.
        seekBar.max = maxVal - minVal
        addView(stepButton("-", -1))
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(stepButton("+", 1))
        addView(valueView)
        // Filled by hand because no progress change has happened yet to fill it.
        valueView.text = minVal.toString()
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                valueView.text = (progress + minVal).toString()
                // Button steps set progress from code, so fromUser is false for them; stepping
                // makes them count as user changes.
                progressChangedListener?.invoke(progress + minVal, fromUser || stepping)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) = release()
        })
    }

    private fun stepButton(label: String, step: Int) = TextView(context).apply {
        text = label
        setPadding(24, 8, 24, 8)
        setOnClickListener {
            val before = seekBar.progress
            // stepping is true only during this synchronous assignment, which is when
            // onProgressChanged runs for it.
            stepping = true
            seekBar.progress = before + step
            stepping = false
            // SeekBar keeps progress within 0..max, so tapping - at minVal changes nothing, and no
            // value or release listener is called.
            if (seekBar.progress != before) release()
        }
    }

    private fun release() {
        valueListener?.invoke(seekBar.progress + minVal)
        stopTrackingListener?.invoke()
    }

    /** Shows value (kept inside minVal..maxVal) without calling the value or release listener. */
    fun setProgress(value: Int) {
        // With minVal 10 and maxVal 50, a value of 60 becomes progress 40 and a value of 5 becomes
        // 0; the progress-changed listener still fires, with fromUser false.
        seekBar.progress = value.coerceIn(minVal, maxVal) - minVal
    }

    fun setOnValueSelectedListener(listener: (Int) -> Unit) {
        valueListener = listener
    }

    fun setOnProgressChangedListener(listener: (Int, Boolean) -> Unit) {
        progressChangedListener = listener
    }

    fun setOnStopTrackingListener(listener: () -> Unit) {
        stopTrackingListener = listener
    }
}
