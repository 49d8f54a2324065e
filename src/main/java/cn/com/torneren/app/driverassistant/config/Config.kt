/*
 * Gathers the backend addresses, IVI login and open-API credentials, and HTTP timeouts that the
 * network layer reads, mixing compile-time constants with values read once from system properties.
 */
package cn.com.torneren.app.driverassistant.config

const val IS_DEV = false

object Config {
    /**
     * The driverassistant.backend system property, when set, replaces this and the next three
     * addresses alike, so one property points all four at the same host.
     */
    val TMS_HTTP_BASE_URL = System.getProperty("driverassistant.backend") ?: "https://fleet-api.example"
    val AICAT_HTTP_BASE_URL = System.getProperty("driverassistant.backend") ?: "https://assist-api.example:18443"
    val TMS_PRIVACY_URL = (System.getProperty("driverassistant.backend") ?: "https://fleet-api.example") + "/privacy.html"
    val IVI_OPEN_API_URL = System.getProperty("driverassistant.backend") ?: "https://openapi.ivi.cn"
    const val IVI_LOGIN_URL = "https://sm.ivi.cn/login"
    const val IVI_OPEN_API_APP_KEY = "YOUR_IVI_APP_KEY"
    const val IVI_OPEN_API_APP_SECRET = "YOUR_IVI_APP_SECRET"
    /**
     * 5 * 60 = 300 seconds: the HTTP clients apply these values with TimeUnit.SECONDS.
     */
    const val HTTP_CONNECT_TIMEOUT = 5 * 60L
    const val HTTP_CALL_TIMEOUT = 5 * 60L
}
