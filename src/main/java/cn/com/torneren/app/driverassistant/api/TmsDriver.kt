/*
 * Holds a driver's name, which defaults to an empty string.
 */
package cn.com.torneren.app.driverassistant.api

data class TmsDriver(
    val name: String = "",
)
