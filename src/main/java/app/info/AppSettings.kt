package app.info

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import com.google.gson.Gson
import com.mivarex.notice.App
import com.mivarex.notice.model.ShapeType
import com.mivarex.notice.util.ConfigInfo
import java.util.UUID

/**
 * The app's settings, one SharedPreferences key per setting.
 */
object AppSettings {

    private val prefs: SharedPreferences
        get() = App.instance().getSharedPreferences("settings", Context.MODE_PRIVATE)

    private fun bool(key: String, def: Boolean) = prefs.getBoolean(key, def)
    private fun int(key: String, def: Int) = prefs.getInt(key, def)
    private fun string(key: String, def: String) = prefs.getString(key, def)!!
    private fun put(key: String, value: Any) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    private fun colors(key: String, def: IntArray): IntArray =
        prefs.getString(key, null)?.let { Gson().fromJson(it, IntArray::class.java) } ?: def

    // ---- consent, permissions, setup ----
    @JvmStatic fun isPrivacyAgreed() = bool("privacyAgreed", false)
    @JvmStatic fun setPrivacyAgreed(v: Boolean) = put("privacyAgreed", v)
    @JvmStatic fun isPermissionsGranted() = bool("permissionsGranted", false)
    @JvmStatic fun setPermissionsGranted(v: Boolean) = put("permissionsGranted", v)
    @JvmStatic fun setPermissionsRequested(v: Boolean) = put("permissionsRequested", v)
    @JvmStatic fun isSettingOpened() = bool("settingOpened", false)
    @JvmStatic fun setSettingOpened(v: Boolean) = put("settingOpened", v)
    @JvmStatic fun isConfigApplied() = bool("configApplied", false)
    @JvmStatic fun setConfigApplied(v: Boolean) = put("configApplied", v)
    /** The system's answer: battery optimisations are off for this app. */
    @JvmStatic fun isBatteryWhitelisted() = App.powerManager().isIgnoringBatteryOptimizations(App.instance().packageName)
    /** No system call reports auto-start and no screen sets it, so it does not block the status. */
    @JvmStatic fun isAutoStartEnabled() = bool("autoStart", true)
    @JvmStatic fun isCloudEnabled() = bool("cloudEnabled", true)
    @JvmStatic fun isUpdateAvailable() = bool("updateAvailable", false)
    @JvmStatic fun setUpdateAvailable(v: Boolean) = put("updateAvailable", v)
    @JvmStatic fun setDownloadUrl(v: String) = put("downloadUrl", v)
    /** Base address of the request server; this machine unless set otherwise. */
    @JvmStatic fun getApiBaseUrl() = string("apiBaseUrl", "http://127.0.0.1:8080")
    /** The SMTP server that crash reports are mailed through; this machine unless set otherwise. */
    @JvmStatic fun getSmtpHost() = string("smtpHost", "127.0.0.1")
    @JvmStatic fun getSmtpPort() = int("smtpPort", 25)
    @JvmStatic fun canLoadAppList() = bool("loadAppList", true)

    // ---- switches of the main and settings screens ----
    @JvmStatic fun isRingEnabled() = bool("ringEnabled", true)
    @JvmStatic fun setRingEnabled(v: Boolean) = put("ringEnabled", v)
    @JvmStatic fun isNotificationEnabled() = bool("notificationEnabled", true)
    @JvmStatic fun setNotificationEnabled(v: Boolean) = put("notificationEnabled", v)
    @JvmStatic fun isPowEnabled() = bool("pow", true)
    @JvmStatic fun setPowEnabled(v: Boolean) = put("pow", v)
    @JvmStatic fun isPow1Enabled() = bool("pow1", false)
    @JvmStatic fun setPow1Enabled(v: Boolean) = put("pow1", v)
    @JvmStatic fun isAppsEnabled() = bool("apps", true)
    @JvmStatic fun setAppsEnabled(v: Boolean) = put("apps", v)
    @JvmStatic fun isApps1Enabled() = bool("apps1", false)
    @JvmStatic fun setApps1Enabled(v: Boolean) = put("apps1", v)
    @JvmStatic fun isAlwaysOn() = bool("alwaysOn", false)
    @JvmStatic fun setAlwaysOn(v: Boolean) = put("alwaysOn", v)
    @JvmStatic fun isDynAppEnabled() = bool("dynApp", false)
    @JvmStatic fun setDynAppEnabled(v: Boolean) = put("dynApp", v)
    @JvmStatic fun isNearEnabled() = bool("near", false)
    @JvmStatic fun setNearEnabled(v: Boolean) = put("near", v)
    @JvmStatic fun isLingdongEnabled() = bool("lingdong", false)
    @JvmStatic fun setLingdongEnabled(v: Boolean) = put("lingdong", v)
    @JvmStatic fun isTakeoverEnabled() = bool("takeover", false)
    @JvmStatic fun setTakeoverEnabled(v: Boolean) = put("takeover", v)
    @JvmStatic fun isYincangEnabled() = bool("yincang", false)
    @JvmStatic fun setYincangEnabled(v: Boolean) = put("yincang", v)
    @JvmStatic fun isCallNoticeEnabled() = bool("callNotice", true)
    @JvmStatic fun setCallNoticeEnabled(v: Boolean) = put("callNotice", v)
    @JvmStatic fun getDist() = int("dist", 0)
    @JvmStatic fun setDist(v: Int) = put("dist", v)
    @JvmStatic fun getRest() = int("rest", 0)
    @JvmStatic fun setRest(v: Int) = put("rest", v)

    // ---- power-saving window: the ring shows only inside it ----
    @JvmStatic fun isPowerSavingEnabled() = bool("powerSaving", false)
    @JvmStatic fun setPowerSavingEnabled(v: Boolean) = put("powerSaving", v)
    @JvmStatic fun getPowerSavingStart() = string("powerSavingStart", "07:00")
    @JvmStatic fun getPowerSavingEnd() = string("powerSavingEnd", "23:00")
    @JvmStatic fun isLightShowing() = bool("lightShowing", true)
    @JvmStatic fun setLightShowing(v: Boolean) = put("lightShowing", v)

    // ---- rules that no screen sets: they keep their defaults ----
    @JvmStatic fun isScreenAllowed() = bool("screenAllowed", true)
    @JvmStatic fun isRotationEnabled() = bool("rotation", true)
    @JvmStatic fun isChargingRingSuppressed() = bool("chargingRingSuppressed", false)
    @JvmStatic fun isPowerSaveListenerEnabled() = bool("powerSaveListener", true)
    @JvmStatic fun isLockScreenMode() = bool("lockScreenMode", false)
    @JvmStatic fun isAutoCancelEnabled() = bool("autoCancel", false)
    @JvmStatic fun isIgnoreProximity() = bool("ignoreProximity", false)
    @JvmStatic fun isColorEditEnabled() = bool("colorEdit", true)
    @JvmStatic fun isNoticeColorEnabled() = bool("noticeColorEnabled", true)
    @JvmStatic fun getColorStyle() = int("colorStyle", 0)
    @JvmStatic fun getSpecialStateColor() = int("specialStateColor", Color.GREEN)
    @JvmStatic fun getDoubleRingChargingX() = int("doubleRingChargingX", 0)

    // ---- ring style ----
    @JvmStatic fun getShapeType(): ShapeType = ShapeType.values()[int("shapeType", 0)]
    @JvmStatic fun setShapeType(v: ShapeType) = put("shapeType", v.ordinal)
    @JvmStatic fun getPosX() = int("posX", 0)
    @JvmStatic fun setPosX(v: Int) = put("posX", v)
    @JvmStatic fun getPosY() = int("posY", 0)
    @JvmStatic fun setPosY(v: Int) = put("posY", v)
    @JvmStatic fun getRingSize() = int("size", 60)
    @JvmStatic fun setRingSize(v: Int) = put("size", v)
    @JvmStatic fun getStrokeWidth() = prefs.getFloat("strokeWidth", 6f)
    @JvmStatic fun setStrokeWidth(v: Float) = put("strokeWidth", v)
    @JvmStatic fun getSpacing() = int("spacing", 30)
    @JvmStatic fun setSpacing(v: Int) = put("spacing", v)
    @JvmStatic fun getSecondaryRingFunc() = int("secondaryRingFunc", 0)
    @JvmStatic fun setSecondaryRingFunc(v: Int) = put("secondaryRingFunc", v)
    @JvmStatic fun getBatteryDirection() = int("batteryDirection", 0)
    @JvmStatic fun setBatteryDirection(v: Int) = put("batteryDirection", v)
    @JvmStatic fun getChargingRotateDuration() = int("chargingRotateDuration", 3000)
    @JvmStatic fun setChargingRotateDuration(v: Int) = put("chargingRotateDuration", v)
    @JvmStatic fun getDefaultRotateDuration() = int("defaultRotateDuration", 5000)
    @JvmStatic fun setDefaultRotateDuration(v: Int) = put("defaultRotateDuration", v)

    // ---- colours ----
    @JvmStatic fun getBgColor() = int("bgColor", Color.DKGRAY)
    @JvmStatic fun setBgColor(v: Int) = put("bgColor", v)
    @JvmStatic fun getNoticeColor() = int("noticeColor", Color.CYAN)
    @JvmStatic fun setNoticeColor(v: Int) = put("noticeColor", v)
    @JvmStatic fun getColorMode() = int("colorMode", 0)
    @JvmStatic fun setColorMode(v: Int) = put("colorMode", v)
    @JvmStatic fun getRingColors() = colors("ringColors", intArrayOf(Color.RED, Color.YELLOW, Color.GREEN))
    @JvmStatic fun setRingColors(v: IntArray) = put("ringColors", Gson().toJson(v))
    @JvmStatic fun getChargingRingColors() = colors("chargingRingColors", intArrayOf(Color.GREEN))
    @JvmStatic fun setChargingRingColors(v: IntArray) = put("chargingRingColors", Gson().toJson(v))

    /** The colours the ring draws with: the charging list while charging, else the ring list. */
    @JvmStatic fun getProgressColors() =
        if (DeviceUtils.isCharging()) getChargingRingColors() else getRingColors()

    // ---- per-model configs ----
    @JvmStatic fun getDefaultConfigs(): Array<ConfigInfo> = arrayOf()
    @JvmStatic fun getCustomConfigs(): Array<ConfigInfo> =
        prefs.getString("configs", null)?.let { Gson().fromJson(it, Array<ConfigInfo>::class.java) } ?: arrayOf()
    @JvmStatic fun setCustomConfigs(v: Array<ConfigInfo>) = put("configs", Gson().toJson(v))

    // ---- watched apps: the set writes itself back on every change ----
    private var selectedPackages: MutableSet<String>? = null

    @JvmStatic fun getSelectedPackages(): MutableSet<String> = selectedPackages
        ?: object : HashSet<String>(prefs.getStringSet("selectedPackages", emptySet())!!) {
            override fun add(element: String) = super.add(element).also { put("selectedPackages", this) }
            override fun remove(element: String) = super.remove(element).also { put("selectedPackages", this) }
        }.also { selectedPackages = it }

    /** Held caches, dropped when the main screen goes away. */
    @JvmStatic fun getResourceHolder() = this
    fun release() {
        selectedPackages = null
    }

    // ---- account ----
    @JvmStatic fun getNickname() = string("nickname", "")
    @JvmStatic fun setNickname(v: String) = put("nickname", v)
    @JvmStatic fun getAvatarUrl() = string("avatarUrl", "")
    @JvmStatic fun setAvatarUrl(v: String) = put("avatarUrl", v)
    @JvmStatic fun getOpenId() = string("openId", "")
    @JvmStatic fun setOpenId(v: String) = put("openId", v)
    /** The account's password: random, made on first use and kept only on this device. */
    @JvmStatic fun getLoginPassword() =
        string("loginPassword", "").ifEmpty { UUID.randomUUID().toString().also { put("loginPassword", it) } }
    @JvmStatic fun getVipDuration() = prefs.getLong("vipDuration", 0L)
    @JvmStatic fun saveSelectedTime(v: Long) = put("vipDuration", v)
}
