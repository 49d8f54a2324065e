/*
 * Lists daily and monthly order scopes, each with a numeric code and label.
 */
package cn.com.torneren.app.driverassistant.api

enum class TaskOrderType(val code: Int, val label: String) {
    Daily(20, "今日"),
    Monthly(30, "本月"),
}
