package cn.com.torneren.app.driverassistant.ui.page.charge

/**
 * Sort options of the charging-station list.
 */
enum class SortType {
    SMART, DISTANCE, TIME
}
