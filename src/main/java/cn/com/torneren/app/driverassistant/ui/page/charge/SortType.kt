package cn.com.torneren.app.driverassistant.ui.page.charge

/**
 * Private at top level, so only code in this file can use these sort options.
 */
private enum class SortType {
    SMART, DISTANCE, TIME
}
