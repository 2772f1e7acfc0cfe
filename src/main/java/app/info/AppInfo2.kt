/*
 * Holds a package name and lazily loads its label and icon through a PackageManager, caching each
 * once found. Both getters call getPackageInfo only while their cached value is null, so a failed
 * lookup is retried on the next call. Equality and hash code use only packageName.
 */
package app.info

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

class AppInfo2 {
    var packageName: String? = null
    var label: String? = null

    /**
     * Returns the cached label when set; otherwise loads it from the package's application info
     * and stores the result.
     */
    fun getLabel(pm: PackageManager): String? {
        return label ?: run {
            val packageInfo = getPackageInfo(pm)
            val app = packageInfo?.applicationInfo
            val sequence = app?.loadLabel(pm)
            // A missing package, application info or label stores null, so the next call repeats
            // the lookup.
            label = if (packageInfo != null && app != null && sequence != null) {
                sequence.toString()
            } else null
            label
        }
    }


    private var icon: Drawable? = null

    /**
     * Starts from the cached icon and loads and caches it through setIcon only when none is stored
     * yet.
     */
    fun getIcon(pm: PackageManager): Drawable? {
        var drawable = icon
        if (icon == null) {
            val packageInfo = getPackageInfo(pm)
            if (packageInfo != null) {
                val applicationInfo = packageInfo.applicationInfo
                val icon = applicationInfo?.loadIcon(pm)
                if (icon != null) {
                    drawable = icon
                    setIcon(icon)
                }
            }
        }
        return drawable
    }


    /**
     * Flags 0 requests no optional fields; a package that is not installed gives null.
     */
    fun getPackageInfo(manager: PackageManager): PackageInfo? = try {
        manager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }


    fun setIcon(drawable: Drawable?) {
        this.icon = drawable
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is AppInfo2) {
            return false
        } else {
            if (this.packageName != other.packageName) {
                return false
            }

            return true
        }
    }

    override fun hashCode(): Int {
        // Requires a non-null packageName; a null name throws here.
        return this.packageName!!.hashCode()
    }

    override fun toString(): String {
        return "AppInfo(packageName=" + this.packageName + ")"
    }
}
