/*
 * Each onDraw rebuilds a rounded rectangle whose corner radius is half its height, inset by half
 * the stroke width. It draws the whole shape in the background paint, then uses PathMeasure to cut
 * out one piece and draws it with round caps. setPillRotation does not request a redraw; the new
 * angle shows at the next one.
 */
package com.mivarex.notice.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.view.View
import androidx.annotation.ColorInt

/**
 * A pill outline around a long camera cutout: the whole outline in the background colour and the
 * progress part of it in the main colour. The view itself never turns; the pill rotation moves the
 * start of the progress along the outline. Progress runs 0..1000; more draws the whole outline.
 */
class PillView(context: Context) : View(context) {

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val mainPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val rect = RectF()
    private val outline = Path()
    private val part = Path()
    private var progress = 0
    private var pillRotation = 0f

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
        mainPaint.color = color
        invalidate()
    }

    fun setBgColor(@ColorInt color: Int) {
        bgPaint.color = color
        invalidate()
    }

    /** The angle in degrees; 360 is once around the outline. */
    fun setPillRotation(degrees: Float) {
        pillRotation = degrees
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = bgPaint.strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        val radius = rect.height() / 2
        outline.reset()
        outline.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.drawPath(outline, bgPaint)

        // forceClosed is true, so the closing edge is measured too and length is the full
        // perimeter.
        val measure = PathMeasure(outline, true)
        val length = measure.length
        // The angle becomes a distance along the outline: on a length of 400, 90 degrees starts
        // the piece at 100.
        val start = (pillRotation % 360f) / 360f * length
        // Progress 250 on a length of 400 adds 100, so a start of 100 gives an end of 200;
        // progress above 1000 is capped at the full length.
        val end = start + progressf.coerceAtMost(1f) * length
        part.reset()
        // With start 300 and full progress on a length of 400, end is 700, so the pieces are
        // 300..400 and 0..300.
        if (end <= length) {
            measure.getSegment(start, end, part, true)
        } else {
            // The part passes the outline's start point, so it is taken in two pieces.
            measure.getSegment(start, length, part, true)
            // This piece opens its own contour with a move, so no line is drawn across the outline
            // between the two pieces.
            measure.getSegment(0f, end - length, part, true)
        }
        canvas.drawPath(part, mainPaint)
    }
}
