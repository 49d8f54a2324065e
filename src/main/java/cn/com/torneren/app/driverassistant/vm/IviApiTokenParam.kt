/*
 * Carries an app key and secret as request parameters, with defaults when none are given.
 */
package cn.com.torneren.app.driverassistant.vm

data class IviApiTokenParam(
    val appkey: String = "YOUR_APP_KEY",
    val appsecret: String = "YOUR_APP_SECRET"
)
