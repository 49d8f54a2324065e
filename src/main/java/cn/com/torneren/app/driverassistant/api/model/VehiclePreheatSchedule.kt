/*
 * Holds one vehicle's scheduled preheat time and integer type codes.
 */
package cn.com.torneren.app.driverassistant.api.model

data class VehiclePreheatSchedule(
    val vehicleId: Long = 0L,
    val vin: String = "",
    val scheduleTime: String = "",
    val scheduleType: List<Int> = emptyList()
)
