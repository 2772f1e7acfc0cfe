/*
 * A long press on the contact field of AboutActivity copies the field's text to the system
 * clipboard. The test compares the first clip item with the field's current text, so it holds
 * whatever the layout puts in the field.
 */
package com.mivarex.notice.ui.activity

import android.content.ClipboardManager
import android.widget.EditText
import com.mivarex.notice.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun longPressCopiesTheContact() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val contact = activity.findViewById<EditText>(R.id.contact)
        contact.performLongClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // primaryClip!! fails the test with a NullPointerException if nothing was copied.
        assertEquals(contact.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
