package cn.com.torneren.app.driverassistant.api

/**
 * 充电类型
 */
enum class ChargeType(val code: Int, val label: String) {

    /**
     * 充电
     */
    CHARGING(1, "充电"),

    /**
     * 换电
     */
    REPLACEMENT(2, "换电"),
}
