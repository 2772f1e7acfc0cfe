/*
 * Runs CloudService's update check and shared-config query under Robolectric against the Bmob
 * backend. The helper release creates version rows, and they are deleted after each test. The
 * assertions follow the calls directly, so they rely on the callbacks having run before each call
 * returns.
 */
package app.info

import android.app.Activity
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.SaveListener
import cn.bmob.v3.listener.UpdateListener
import cn.bmob.v3.update.AppVersion
import com.mivarex.notice.util.ConfigInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import v2.HttpCallback

/** CloudService's calls against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class CloudServiceTest {

    private val ignore = object : SaveListener<String>() {
        override fun done(result: String?, e: BmobException?) {}
    }

    private val releases = mutableListOf<AppVersion>()

    /**
     * Saves an Android version row in the allupdate channel with the given version code, and keeps
     * it for removeReleases.
     */
    private fun release(versionCode: Int) = AppVersion().apply {
        setPlatform("Android")
        channel = "allupdate"
        version_i = versionCode
        target_size = "1048576"
        save(ignore)
        releases.add(this)
    }

    @After
    fun removeReleases() {
        releases.forEach { it.delete(object : UpdateListener() {
            override fun done(e: BmobException?) {}
        }) }
    }

    @Test
    fun updateCheckShowsTheDialogOnlyForANewerVersion() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        // No version table yet: the check fails, and a re-check is flagged for the next payment.
        CloudService.getInstance().checkUpdate(activity, 2)
        assertTrue(AppSettings.isUpdateAvailable())

        // A row with the app's own version code counts as up to date: no dialog, a toast, and the
        // flag cleared.
        release(TimeRangeUtil.getVersionCode())
        CloudService.getInstance().checkUpdate(activity, 2)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("已是最新版", ShadowToast.getTextOfLatestToast())
        assertFalse(AppSettings.isUpdateAvailable())

        // One version higher shows the update dialog and sets the flag again.
        release(TimeRangeUtil.getVersionCode() + 1)
        CloudService.getInstance().checkUpdate(activity, 2)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(AppSettings.isUpdateAvailable())
    }

    @Test
    fun noSharedConfigForTheModelIsAnError() {
        // The only shared config belongs to another model, so the query for this-model finds none
        // and must reach onError.
        ConfigInfo("shared", "other-model", 7, 8, 5f, 70f).apply { isShare = true }.save(ignore)
        var error: Exception? = null
        CloudService.getInstance().queryShareConfigs("this-model", object : HttpCallback() {
            override fun onError(e: Exception?) { error = e }
        })
        assertNotNull(error)
    }
}
