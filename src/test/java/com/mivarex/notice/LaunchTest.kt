/*
 * Launches the launcher activity under Robolectric with native graphics, so views really draw, and
 * drives the privacy dialog shown on first start. launch finds the activity through the package
 * manager, texts gathers visible text from a view tree, and save renders views to a PNG. The tests
 * check three things: the checkbox gates agreement, declining finishes the activity, and stored
 * consent with granted permissions goes straight to MainActivity.
 */
package com.mivarex.notice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import app.info.AppSettings
import com.mivarex.notice.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Starts the app the way a launcher does: the manifest's launcher activity under the real App.
 * `mvn test -Dtest=LaunchTest#firstStartShowsPrivacyDialog` also prints what the first screen
 * shows and saves it as target/first-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {

    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class comes from the launch intent's component, so the test follows whatever
        // activity the manifest marks as the launcher.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Walks the tree depth first. Button extends TextView, so button labels are included, while
     * hidden or empty views are skipped.
     */
    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> if (v.isShown && v.text.isNotEmpty()) listOf(v.text.toString()) else listOf()
        else -> listOf()
    }

    private fun save(views: List<View>, file: File) {
        val root = views.first()
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // gets a 1-by-1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // All views draw onto one canvas in list order, so the dialog's decor view is drawn over
        // the activity's, both from the top-left corner.
        views.forEach { it.draw(canvas) }
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun firstStartShowsPrivacyDialog() {
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val shown = texts(activity.window.decorView) + texts(dialog.window!!.decorView)
        println("First screen shows:\n  " + shown.joinToString("\n  "))
        save(listOf(activity.window.decorView, dialog.window!!.decorView), File("target/first-screen.png"))
        // Agreeing needs the checkbox.
        dialog.findViewById<Button>(R.id.confirm).performClick()
        assertFalse(AppSettings.isPrivacyAgreed())
        dialog.findViewById<CheckBox>(androidx.appcompat.R.id.checkbox).isChecked = true
        dialog.findViewById<Button>(R.id.confirm).performClick()
        assertTrue(AppSettings.isPrivacyAgreed())
        // Then the runtime permissions are asked; once answered, the main screen follows.
        val asked = shadowOf(activity).lastRequestedPermission
        // An IntArray starts zero-filled, and PERMISSION_GRANTED is 0, so every requested
        // permission counts as granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun decliningClosesTheApp() {
        val activity = launch()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.cancel).performClick()
        assertEquals("同意服务协议和隐私政策方可正常使用！", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun consentStoredGoesToMain() {
        AppSettings.setPrivacyAgreed(true)
        // With consent stored and these permissions already granted, no dialog or permission
        // request comes first.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE)
        val activity = launch()
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }
}
