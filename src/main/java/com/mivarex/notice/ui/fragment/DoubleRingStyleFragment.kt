/*
 * Settings screen for the double-ring display style, built on BaseStyleFragment with its own
 * layout. bindListeners gives two text views a list dialog each: picking an item stores its
 * position in AppSettings, rewrites that view's summary and asks FloatRingWindow to redraw.
 * refreshUi rebuilds both summaries from the stored positions. The stored value is a position in
 * the same string array used for display, so the array order and the saved settings must stay in
 * step.
 */
package com.mivarex.notice.ui.fragment

import com.afollestad.materialdialogs.MaterialDialog
import android.view.View
import android.widget.TextView
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow
import app.info.AppSettings
import app.info.DeviceUtils
import com.afollestad.materialdialogs.list.listItems

class DoubleRingStyleFragment : BaseStyleFragment() {
    override val layoutResId: Int
        get() = R.layout.fragment_display_double_ring

    override fun bindListeners(view: View) {
        super.bindListeners(view)
        view.findViewById<TextView>(R.id.pick_secondary_ring_func_view).setOnClickListener {
            MaterialDialog(view.context).show {
                listItems(
                    R.array.secondary_ring_func,
                    waitForPositiveButton = false
                ) { _, index, _ ->
                    if (AppSettings.getSecondaryRingFunc() == index) {
                        return@listItems
                    }
                    AppSettings.setSecondaryRingFunc(index)
                    val items = view.resources.getStringArray(R.array.secondary_ring_func)
                    view.findViewById<TextView>(R.id.pick_secondary_ring_func_view)
                        .text = getString(R.string.secondary_ring_func_summary_tpl, items[index])
                    FloatRingWindow.updateData()
                }
            }
        }

        view.findViewById<TextView>(R.id.pick_battery_direction_view).setOnClickListener {
            MaterialDialog(view.context).show {
                listItems(
                    R.array.battery_direction_option,
                    waitForPositiveButton = false
                ) { _, index, _ ->
                    if (AppSettings.getBatteryDirection() == index) {
                        return@listItems
                    }
                    AppSettings.setBatteryDirection(index)
                    val items = view.resources.getStringArray(R.array.battery_direction_option)
                    view.findViewById<TextView>(R.id.pick_battery_direction_view)?.text =
                        getString(R.string.battery_direction_summary_tpl, items[index])
                    // A direction change redraws through update with the current battery level,
                    // while the function change above calls updateData instead.
                    FloatRingWindow.update(DeviceUtils.batteryLevel())
                }
            }
        }
    }

    override fun refreshUi() {
        super.refreshUi()

        val secondaryRingFunc by lazy {
            val items = resources.getStringArray(R.array.secondary_ring_func)
            // The lazy value is read on the very next line, so it is computed at once; a stored
            // position outside the array throws here.
            items[AppSettings.getSecondaryRingFunc()]
        }
        view?.findViewById<TextView>(R.id.pick_secondary_ring_func_view)?.text =
            getString(R.string.secondary_ring_func_summary_tpl, secondaryRingFunc)

        val batteryDirection by lazy {
            val array = resources.getStringArray(R.array.battery_direction_option)
            array[AppSettings.getBatteryDirection()]
        }
        view?.findViewById<TextView>(R.id.pick_battery_direction_view)?.text =
            getString(R.string.battery_direction_summary_tpl, batteryDirection)
    }
}
