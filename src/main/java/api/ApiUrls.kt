package api

import app.info.AppSettings

/**
 * Server addresses, built on the base address kept in AppSettings.
 */
object ApiUrls {
    @JvmStatic
    val ALARM_URL: String
        get() = AppSettings.getApiBaseUrl() + "/alarm"
}
