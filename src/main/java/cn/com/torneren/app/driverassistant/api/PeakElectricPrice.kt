/*
 * Holds a time range and a price, all kept as unparsed strings.
 */
package cn.com.torneren.app.driverassistant.api

data class PeakElectricPrice(
    val startTime: String,
    val endTime: String,
    val price: String
)
