/*
 * Groups a driver's income, task, mileage and rating figures, each defaulting to zero.
 */
package cn.com.torneren.app.driverassistant.api.model

data class UserDriver(
    val income: Int = 0,
    val transportWeight: Float = 0f,
    val countTask: Int = 0,
    val totalMileage: Long = 0,
    val consumptionPerHundredKm: Float = 0f,
    val safetyRating: Float = 0f,
    val energyConsumptionRating: Float = 0f,
    val drivingFrequently : Long = 0,
    val tmsDriver: TmsDriver = TmsDriver()
)
