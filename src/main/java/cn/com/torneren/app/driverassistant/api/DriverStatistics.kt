package cn.com.torneren.app.driverassistant.api

/**
 * 司机收入以及统计数据
 */
data class DriverStatistics(
    val income: Float = 0.0f,
    val transportWeight: Float = 0.0f,
    val countTask: Int = 0,
    val totalMileage: Float = 0.0f,
    val consumptionPerHundredKm: Float = 0.0f,
    val safetyRating: Float = 0.0f,
    val energyConsumptionRating: Float = 0.0f,
    val drivingFrequently: Float = 0.0f,
    var tmsDriver: TmsDriver? = null,
)
