package cn.com.torneren.app.driverassistant.api

/**
 * 计费方案
 */
enum class BillingMode(val code: Int, val label: String) {
    /**
     * 峰谷平电计费
     */
    PEAK(10, "峰谷平电价"),

    /**
     * 统一电计费
     */
    UNIFIED(20, "统一电价")
}
