/*
 * Installs a fake package in Robolectric's PackageManager, opens AppsActivity and works with the
 * UserAppFragment list, whose rows are filled by a loader thread. row waits for that thread by
 * polling: it runs pending main-looper work, scans the visible rows for the package's label and
 * sleeps between tries. The tests check that a row's switch adds the package to, and removes it
 * from, AppSettings' selected set, and that a reload keeps one entry per app. The last test checks
 * that the SMS screen's switch selects the SMS app.
 */
package com.mivarex.notice.ui.activity

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.info.AppSettings
import com.kyleduo.switchbutton.SwitchButton
import com.mivarex.notice.App
import com.mivarex.notice.R
import com.mivarex.notice.ui.fragment.UserAppFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppsActivityTest {

    private val pkg = "com.example.chat"

    /** The switch of the app's row, once the fragment's loader thread has filled the list. */
    private fun row(fragment: UserAppFragment): SwitchButton {
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // 200 tries with 20 ms of sleep each give the loader about 4 s. Each try idles the looper
        // first, because the list only changes when the loader's posted work runs.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            for (i in 0 until list.childCount) {
                val item = list.getChildAt(i)
                // The label matches pkg because openApps sets nonLocalizedLabel to the package
                // name.
                if (item.findViewById<TextView>(R.id.app_name).text == pkg) return item.findViewById(R.id.switch_compat)
            }
            Thread.sleep(20)
        }
        // Raised when the row never appeared within the tries.
        throw AssertionError("$pkg not listed")
    }

    private fun openApps(): AppsActivity {
        // The package is installed before the activity is built, so the first load already sees
        // it.
        shadowOf(App.instance().packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = pkg }
        })
        return Robolectric.buildActivity(AppsActivity::class.java).setup().get()
    }

    @Test
    fun pickingAnAppAddsItsPackage() {
        val activity = openApps()
        // The cast fails if the second fragment is not the user-app list.
        val fragment = activity.fragments[1] as UserAppFragment
        row(fragment).performClick()
        assertTrue(AppSettings.getSelectedPackages().contains(pkg))
        // The refresh button lists it again, picked.
        activity.findViewById<android.view.View>(R.id.save).performClick()
        // The row is looked up again after the reload, since the list may have rebound its views.
        assertTrue(row(fragment).isChecked)
        row(fragment).performClick()
        assertFalse(AppSettings.getSelectedPackages().contains(pkg))
    }

    @Test
    fun loadingAgainWhileTheListLoadsListsEachAppOnce() {
        val fragment = openApps().fragments[1] as UserAppFragment
        // The first load has listed the app before the reloads start.
        row(fragment)
        // As a recreated view does, while the first loader still runs.
        fragment.loadApps()
        fragment.loadApps()
        // 25 × 20 ms = 0.5 s for the extra loaders to post their results.
        repeat(25) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // If the loads merged their results, the app would be counted 2 or 3 times.
        assertEquals(1, fragment.appList.count { it.pkgName == pkg })
    }

    @Test
    fun smsSwitchWatchesTheSmsApp() {
        val activity = Robolectric.buildActivity(SMSActivity::class.java).setup().get()
        activity.findViewById<SwitchButton>(R.id.switch_button1).performClick()
        assertTrue(AppSettings.getSelectedPackages().contains(App.instance().getSmsPackage()))
    }
}
