/*
 * Preheat report record with start and end seconds, rejection and completion flags, and the last
 * payload; both flags default to false.
 */
package cn.com.torneren.app.driverassistant.api.model

data class VehiclePreheatReport(
    val id: Long = 0L,
    val vehicleId: Long = 0L,
    val vin: String = "",
    val taskId: String = "",
    val startSec: Long = 0L,
    val endSec: Long = 0L,
    val rejected: Boolean = false,
    val rejectedReason: String = "",
    val complete: Boolean = false,
    val lastPayload: String = "",
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L
)
