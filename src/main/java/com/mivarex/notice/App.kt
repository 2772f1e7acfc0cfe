package com.mivarex.notice

import android.app.ActivityManager
import android.app.Application
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Telephony
import android.telephony.TelephonyManager
import android.widget.Toast
import app.info.AppSettings
import app.info.TimeRangeUtil
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.listener.PowerEventReceiver
import com.mivarex.notice.listener.PhoneCallListener
import com.mivarex.notice.listener.PowerSaveModeListener
import com.mivarex.notice.listener.RotationListener
import com.mivarex.notice.listener.ScreenListener
import com.umeng.commonsdk.UMConfigure
import java.util.Calendar

class App : Application() {

    companion object {
        private lateinit var app: App

        @JvmStatic
        fun instance(): App = app

        @JvmStatic
        fun showToast(text: CharSequence) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun powerManager(): PowerManager = app.getSystemService(PowerManager::class.java)!!

        @JvmStatic
        fun packageManager(): PackageManager = app.packageManager
    }

    private val handler = Handler(Looper.getMainLooper())
    private val hideRing = Runnable {
        FloatRingWindow.resetAnimation()
        FloatRingWindow.hide()
    }
    private var installedApps: List<ApplicationInfo?>? = null

    override fun onCreate() {
        super.onCreate()
        app = this
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler())
        PowerEventReceiver.register()
        RotationListener.register()
        ScreenListener.register()
        PowerSaveModeListener.register(this)
        // One listener for the app's life: it keeps the cover to one showing per call.
        registerReceiver(PhoneCallListener(), IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
        if (AppSettings.isPrivacyAgreed()) initSdk()
    }

    /** Starts the analytics SDK; called only once the privacy terms are agreed. */
    fun initSdk() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null)
    }

    fun mainHandler(): Handler = handler

    /** Hides the ring; posted with a delay where a ring shows only for a while. */
    fun hideRingRunnable(): Runnable = hideRing

    fun getSmsPackage(): String = Telephony.Sms.getDefaultSmsPackage(this) ?: "com.android.mms"

    fun getInstalledAppList(): List<ApplicationInfo?>? {
        if (installedApps == null) refreshAppList()
        return installedApps
    }

    fun refreshAppList() {
        installedApps = packageManager.getInstalledApplications(0)
    }

    /** The package of the process in the foreground, or null when none is. */
    fun currentPackageName(): String? =
        getSystemService(ActivityManager::class.java)!!.runningAppProcesses
            ?.firstOrNull { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }
            ?.pkgList?.firstOrNull()

    /**
     * An alarm of the power-saving window has fired: inside the window the ring is shown again,
     * outside it the ring is stopped and hidden, and the light-showing flag follows.
     */
    fun markAlarming() {
        val ca = Calendar.getInstance()
        val include = TimeRangeUtil.isInRange(
            AppSettings.getPowerSavingStart() + "-" + AppSettings.getPowerSavingEnd(),
            ca[Calendar.HOUR_OF_DAY].toString() + ":" + ca[Calendar.MINUTE]
        )
        AppSettings.setLightShowing(include)
        if (include) {
            FloatRingWindow.showIfAllowed()
        } else {
            FloatRingWindow.resetAnimation()
            FloatRingWindow.hide()
        }
    }
}
