package cn.com.torneren.app.driverassistant.api.model

/**
 * 里程
 */
data class Mileage(
    val dataDayStr: String = "",
    val mileage: Float = 0F,
    val consumeAvg: Float = 0F,
    val startTime: Long = 0L,
    val endTime: Long = 0L,
)
