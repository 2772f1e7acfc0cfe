/*
 * Draws a progress ring in two layers. Each onDraw paints a full background circle first, then an
 * arc from 12 o'clock whose sweep is the stored progress over 1000, capped at one full turn. The
 * setters only store a colour, stroke width or progress and call invalidate, so each change shows
 * on the next draw. The arc's direction is read from AppSettings during every draw. The arc takes
 * the main paint colour or, once doughnut colours are set, one of them or a sweep gradient of
 * them; setMainColor drops any doughnut colours again.
 */
package com.mivarex.notice.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.view.View
import androidx.annotation.ColorInt
import app.info.AppSettings

/**
 * A ring around the camera hole: a full background circle and, over it, the progress arc from the
 * top in the main colour or in doughnut colours. Progress runs 0..1000; more draws a full ring.
 */
class RingView(context: Context) : View(context) {

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val mainPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()
    private var doughnutColors: IntArray? = null
    private var progress = 0

    /** The progress as a fraction, 1 at 1000. */
    val progressf: Float
        get() = progress / 1000f

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun setStrokeWidthF(width: Float) {
        bgPaint.strokeWidth = width
        mainPaint.strokeWidth = width
        invalidate()
    }

    fun setMainColor(@ColorInt color: Int) {
        doughnutColors = null
        mainPaint.color = color
        invalidate()
    }

    fun setBgColor(@ColorInt color: Int) {
        bgPaint.color = color
        invalidate()
    }

    /** The arc is painted with colors spread around the ring instead of one main colour. */
    fun setDoughnutColors(colors: IntArray) {
        doughnutColors = colors
        invalidate()
    }

    fun updateSize(size: Int) {
        val params = layoutParams ?: return
        if (params.width != size || params.height != size) {
            params.width = size
            params.height = size
            layoutParams = params
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the oval's edge, so insetting by half the width keeps it inside
        // the view: width 10 in a 100-pixel view gives an oval from 5 to 95.
        val half = bgPaint.strokeWidth / 2
        oval.set(half, half, width - half, height - half)
        canvas.drawArc(oval, 0f, 360f, false, bgPaint)

        val colors = doughnutColors
        // Cleared on every draw so that a gradient from earlier doughnut colours does not stay on
        // the paint after setMainColor.
        mainPaint.shader = null
        if (colors != null && colors.size > 1) {
            // The gradient starts at 3 o'clock; turned by -90 it starts at the top like the arc.
            mainPaint.shader = SweepGradient(width / 2f, height / 2f, colors, null).apply {
                setLocalMatrix(Matrix().apply { setRotate(-90f, width / 2f, height / 2f) })
            }
        } else if (colors != null && colors.isNotEmpty()) {
            // A single doughnut colour is written into the paint's colour, where it stays until
            // setMainColor replaces it.
            mainPaint.color = colors[0]
        }
        // Battery direction 1 runs the arc counter-clockwise.
        val direction = if (AppSettings.getBatteryDirection() == 1) -1 else 1
        // Example: progress 250 gives 0.25, so the sweep is 90 degrees from the top to 3 o'clock,
        // or to 9 o'clock when the direction is -1.
        canvas.drawArc(oval, -90f, 360f * progressf.coerceAtMost(1f) * direction, false, mainPaint)
    }
}
