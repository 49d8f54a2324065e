/*
 * Pairs each preheat status code with a Chinese display label. The codes do not follow declaration
 * order, so a code differs from its ordinal; for example, HEATING is ordinal 4 but code 1.
 */
package cn.com.torneren.app.driverassistant.api.model

enum class VehiclePreheatStatus(
    val code: Int,
    val label: String
) {
    REQUESTING(10, "预热请求中"),
    REQUESTING_TIMEOUT(11, "预热请求超时"),
    REQUEST_FAILED(20, "预热请求失败"),
    NO_NEED(0, "温度条件不满足，不需要预热"),
    HEATING(1, "远程预热中"),
    HEATCOMPLATE(2, "远程预热完成"),
    FAULT(3, "远程预热结束，原因是高压系统故障"),
    LOW_SOC(4, "远程预热结束，原因是动力电池电量低（＜20%）")
}
