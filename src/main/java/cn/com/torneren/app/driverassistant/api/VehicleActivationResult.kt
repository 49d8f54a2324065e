/*
 * Holds the driver, vehicle, status and timestamps of an activation; all default to zero.
 */
package cn.com.torneren.app.driverassistant.api

data class VehicleActivationResult(
    val driverId: Long = 0,
    val vehicleId: Long = 0,
    val status: Int = 0,
    val updatedAt: Long = 0L,
    val createdAt: Long = 0L,
)
