/*
 * Checks two model defaults. A config reply parsed by Gson with no shape field reports
 * ShapeType.PILL, and an AppInfo2 whose package is not installed gives null for both its label and
 * its icon from the PackageManager.
 */
package com.mivarex.notice.model

import app.info.AppInfo2
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    @Test
    fun settingsReplyWithoutShapeGivesThePill() {
        // The data object carries only a name, so getEnergyType falls back to its default shape.
        val reply = Gson().fromJson("""{"code":200,"data":{"name":"mine"}}""", ConfigBean::class.java)
        assertEquals(ShapeType.PILL, reply.data.getEnergyType())
    }

    @Test
    fun appNotInstalledHasNoLabelOrIcon() {
        val pm = RuntimeEnvironment.getApplication().packageManager
        // No package of this name is installed in Robolectric's PackageManager.
        val missing = AppInfo2().apply { packageName = "com.example.missing" }
        assertNull(missing.getLabel(pm))
        assertNull(missing.getIcon(pm))
    }
}
