/*
 * Stores a picked month in shared state for later readers such as the confirm button; the value is
 * not range-checked.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.runtime.MutableState

internal class SetMonthAction(
    private val selectedMonth: MutableState<Int>,
) : (Int) -> Unit {
    override fun invoke(month: Int) {
        selectedMonth.value = month
    }
}
