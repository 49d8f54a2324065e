/*
 * Wraps a String state as a one-argument callback that stores each month it receives unchanged.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.runtime.MutableState

internal class SetCurrentMonth(private val currentMonth: MutableState<String>) : (String) -> Unit {
    override fun invoke(month: String) {
        currentMonth.value = month
    }
}
