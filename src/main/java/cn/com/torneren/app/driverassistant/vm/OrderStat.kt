/*
 * Holds order totals, and every field defaults to zero for an empty state.
 */
package cn.com.torneren.app.driverassistant.vm

data class OrderStat(
    val taskCounts: Int = 0,  //运单数
    val sumLoadedWeight: Float = 0f,  //总重量
    val sumUnloadedWeight: Float = 0f,  //实卸量
)
