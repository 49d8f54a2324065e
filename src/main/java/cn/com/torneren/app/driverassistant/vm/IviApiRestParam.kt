/*
 * Carries a phone number as a request parameter, empty by default.
 */
package cn.com.torneren.app.driverassistant.vm

data class IviApiRestParam(
    val phone: String = ""
)
