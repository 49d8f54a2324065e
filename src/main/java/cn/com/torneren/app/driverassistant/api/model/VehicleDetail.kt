/*
 * Holds an integer status and an optional vehicle; both default, vehicle to null.
 */
package cn.com.torneren.app.driverassistant.api.model

data class VehicleDetail(
    val status: Int = 0,
    val vehicle: VehicleObject? = null
)
