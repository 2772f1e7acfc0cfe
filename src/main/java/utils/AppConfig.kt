/*
 * Computes the path once, when the object is first used, and keeps it.
 */
package utils

import com.mivarex.notice.App

object AppConfig {
    /** The app's own external files folder, which needs no permission, ending in "/". */
    @JvmField
    val storageDir: String = App.instance().getExternalFilesDir(null)!!.absolutePath + "/"
}
