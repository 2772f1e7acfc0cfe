/*
 * Opens DoubleRingStyleActivity, taps the plus button of the spacing bar and picks the second
 * entry of the secondary-ring dialog. It then checks that AppSettings stored each value and that
 * the picker's label changed.
 */
package com.mivarex.notice.ui.activity

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.info.AppSettings
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.mivarex.notice.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The double-ring page: its fragment's bars and pickers store what the user picks. */
@RunWith(RobolectricTestRunner::class)
class DoubleRingStyleActivityTest {

    @Test
    fun pickedValuesStored() {
        AppSettings.setPrivacyAgreed(true)
        // A known starting value, so a single plus click should give exactly 31.
        AppSettings.setSpacing(30)
        val activity = Robolectric.buildActivity(DoubleRingStyleActivity::class.java).setup().get()
        // Idling lets the fragment's views be created and bound before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The plus button of the spacing bar.
        activity.findViewById<ViewGroup>(R.id.spacing_seek_bar).getChildAt(2).performClick()
        // One press on plus raises the spacing by exactly 1.
        assertEquals(31, AppSettings.getSpacing())
        val picker = activity.findViewById<TextView>(R.id.pick_secondary_ring_func_view)
        picker.performClick()
        val list = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        // The dialog's list lays out its rows only when the looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The stored value is the tapped row's position, 1.
        assertEquals(1, AppSettings.getSecondaryRingFunc())
        // The label is rebuilt from the pick at once, without reopening the screen.
        assertEquals("副环功能：内存占用", picker.text.toString())
    }
}
