/*
 * Pairs preheat commands (heat now, enable scheduling, disable scheduling) with integer codes and
 * labels.
 */
package cn.com.torneren.app.driverassistant.api.model

enum class VehiclePreheatType(
    val code: Int,
    val label: String
) {
    START(10, "立即加热"),
    OPEN(20, "开启预约"),
    CLOSE(30, "关闭预约")
}
