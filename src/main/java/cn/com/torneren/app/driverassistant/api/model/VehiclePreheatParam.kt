/*
 * Preheat request payload; type defaults to the START code, and every other field to zero or
 * empty.
 */
package cn.com.torneren.app.driverassistant.api.model

data class VehiclePreheatParam(
    val vin: String = "",//VIN
    val time: Long = 0L,// 定时长
    val type: Int = VehiclePreheatType.START.code,// 取消还是启动
    val scheduleTime: String = "",// 定时时间
    val scheduleType: List<Int> = emptyList(),// 定时重复类型
    val timestamp: Long = 0L// 请求时间
)
