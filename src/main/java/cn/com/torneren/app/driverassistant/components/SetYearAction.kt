/*
 * Stores a picked year in shared state without checking it, so the next reader of that state sees
 * it.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.runtime.MutableState

internal class SetYearAction(
    private val selectedYear: MutableState<Int>,
) : (Int) -> Unit {
    override fun invoke(year: Int) {
        selectedYear.value = year
    }
}
