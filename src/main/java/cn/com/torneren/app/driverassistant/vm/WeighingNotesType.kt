/*
 * Each entry pairs a numeric code with its text label.
 */
package cn.com.torneren.app.driverassistant.vm

/**
 * 称重单类型: 1-装货 2-卸货
 */
enum class WeighingNotesType(val code: Int, val label: String) {
    Load(1, "装货"), Unload(2, "卸货")
}
