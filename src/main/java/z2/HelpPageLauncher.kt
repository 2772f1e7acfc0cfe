/*
 * Each method starts one activity from the given one, except closeApp, which finishes all tracked
 * activities through ActivityStack.
 */
package z2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.mivarex.notice.ui.activity.AboutActivity
import com.mivarex.notice.ui.activity.MainActivity

/**
 * Opens the help pages and the app's own top screens.
 */
object HelpPageLauncher {

    /** Opens the page in the browser. */
    @JvmStatic
    fun openUrl(activity: Activity, url: String) {
        // When no app can view the URL, startActivity throws ActivityNotFoundException.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Opens guide page [page] (1: the power-saving window) in the browser. */
    @JvmStatic
    fun openGuide(activity: Activity, page: Int) {
        // The page number is appended to the file name, so page 1 ends the name in 1 just before
        // .html.
        openUrl(activity, "https://app-site.example/app/noticeappguide$page.html")
    }

    @JvmStatic
    fun openAbout(activity: Activity) {
        activity.startActivity(Intent(activity, AboutActivity::class.java))
    }

    @JvmStatic
    fun goToMain(activity: Activity) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }

    /** Finishes every open screen of the app. */
    @JvmStatic
    fun closeApp(activity: Activity) {
        ActivityStack.getInstance().finishAll()
        // The calling activity is finished too, whether or not it is in the stack.
        activity.finish()
    }
}
