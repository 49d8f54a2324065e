/*
 * Immutable operating figures; every field defaults to zero, so a fresh instance reads as empty
 * statistics.
 */
package cn.com.torneren.app.driverassistant.vm

data class OperationData(
    val income: Int = 0,
    val transportWeight: Float = 0f,
    val countTask: Int = 0,
    val totalMileage: Long = 0L,
    val consumptionPerHundredKm: Float = 0f,
    val energyConsumptionRating: Float = 0f
)
