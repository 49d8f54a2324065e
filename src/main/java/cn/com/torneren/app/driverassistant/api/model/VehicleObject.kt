/*
 * Wraps a single optional UserVehicle that is null by default.
 */
package cn.com.torneren.app.driverassistant.api.model

data class VehicleObject(
    val vehicle: UserVehicle? = null
)
