/*
 * Task lifecycle states, each with a numeric code spaced by ten and a label.
 */
package cn.com.torneren.app.driverassistant.api

enum class TaskStatus(val code: Int, val label: String) {
    UNKNOWN(0, "未知"),
    CREATED(10, "接单"),
    ACCEPTED(20, "发车"),
    TRANSPORTING(30, "到达"),
    COMPLETED(40, "完成"),
    CLOSED(50, "关闭")
}
