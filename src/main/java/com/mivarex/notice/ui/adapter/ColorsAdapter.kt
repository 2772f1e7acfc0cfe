/*
 * Edits a list of up to 10 colors, each shown as a colored TextView labeled with its slice of a 0
 * to 100 range, plus a trailing plus item while there is room. The adapter holds no colors itself:
 * every read goes through getColors and every change through setColors, followed by
 * notifyDataSetChanged and FloatRingWindow.restart(). Taps open DeviceUtils.showColorDialog to add
 * or edit, and long presses delete. Taps do nothing unless AppSettings.isColorEditEnabled(), and
 * when vip is set, users lacking both VIP flags are sent to activity.checkPayment() instead.
 */
package com.mivarex.notice.ui.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.info.AppSettings
import app.info.DeviceUtils
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.ui.activity.BaseActivity
import v2.CurrentUser

class ColorsAdapter(
    val activity: BaseActivity,
    val getColors: () -> IntArray,
    val setColors: (IntArray) -> Unit,
    val vip: Boolean
) : RecyclerView.Adapter<ColorsAdapter.ColorViewHolder>() {

    private val maxColors = 10 // 设置最大颜色数量

    class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        /**
         * Rows are built in code rather than inflated, so every row is a single TextView and
         * onBindViewHolder can cast itemView to it.
         */
        val textView = TextView(parent.context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(Color.WHITE)
            setPadding(20, 10, 20, 10)
            gravity = Gravity.CENTER
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(10, 10, 10, 10)
            }
        }
        return ColorViewHolder(textView)
    }


    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val itemView = holder.itemView as TextView
        // The plus item exists only at the last position, and only when getItemCount added it; at
        // 10 colors every position is a color.
        if (canAddColor() && position == itemCount - 1) {
            // 最后一个位置显示加号，并清除长按监听器
            itemView.setOnLongClickListener(null)
            itemView.setOnClickListener {

                if (AppSettings.isColorEditEnabled()) {
                    if (!CurrentUser.getUser().isVIP && !CurrentUser.getUser().isVip1 && vip) {
                        activity.checkPayment()
                    } else {
                        addOrUpdateColor(itemView.context)
                    }
                }
            }
            itemView.text = ""
            itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_imageview)
        } else {
            // With 4 colors this gives the labels 0-25, 25-50, 50-75 and 75-100.
            val (start, end) = getColorRange(position)
            itemView.text = "$start-$end"
            itemView.setBackgroundColor(getColors()[position])

            itemView.setOnClickListener {
                if (AppSettings.isColorEditEnabled()) {
                    if (!CurrentUser.getUser().isVIP && !CurrentUser.getUser().isVip1 && vip) {
                        activity.checkPayment()

                    } else {
                        // adapterPosition is read when the click happens, so it reflects the row's
                        // current place.
                        addOrUpdateColor(itemView.context, holder.adapterPosition)

                    }
                }
            }
            itemView.setOnLongClickListener {
                // 删除颜色时检查最少保留一个颜色
                val currentColors = getColors()
                // Returning true consumes the long press, so nothing else handles it after the
                // warning.
                if (currentColors.size <= 1) {
                    Toast.makeText(itemView.context, "最少设置一个颜色", Toast.LENGTH_SHORT).show()
                    return@setOnLongClickListener true
                }
                try {
                    setColors(currentColors.toMutableList().apply {
                        // Removes by the position captured at bind time; notifyDataSetChanged then
                        // rebinds every row, so the captured positions and range labels match the
                        // shorter array.
                        removeAt(position)
                    }.toIntArray())
                    notifyDataSetChanged()
                    FloatRingWindow.restart()
                } catch (e: Throwable) {
                }

                true
            }
        }
    }

    /**
     * Also decides whether getItemCount reserves the extra plus slot.
     */
    fun canAddColor(): Boolean {
        return getColors().size < maxColors
    }


    fun getColorRange(index: Int): Pair<Int, Int> {
        val segmentLength = 100f / getColors().size
        // The end of one segment and the start of the next come from the same product, so
        // neighboring labels share an endpoint.
        return Pair((index * segmentLength).toInt(), ((index + 1) * segmentLength).toInt())
    }

    override fun getItemCount(): Int {
        // 如果有剩余位置则多显示一个加号项
        return getColors().size + if (canAddColor()) 1 else 0
    }

    fun addOrUpdateColor(context: Context, pos: Int? = null) {
        // Null when adding, or when pos is outside the current array; this value is handed to the
        // dialog as its initial color.
        val initialColor = pos?.let { getColors().getOrNull(it) }

        DeviceUtils.showColorDialog(
            context = context,
            initialColor = initialColor,
            onColorSelected = { color ->
                if (pos == null) { // 新增颜色
                    // Appends to a copy, so the new color lands last, just before the plus item.
                    setColors(getColors().toMutableList().apply {
                        add(color)
                    }.toIntArray())
                    notifyDataSetChanged()
                } else { // 修改现有颜色
                    // Writes into the array returned by getColors and hands that same array back
                    // to setColors.
                    setColors(getColors().apply {
                        this[pos] = color
                    })
                    notifyDataSetChanged()
                }
                // 触发悬浮窗重绘
                FloatRingWindow.restart()
            }
        )
    }

}
