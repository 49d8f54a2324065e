/*
 * Two schedule types, each pairing a numeric code with a label.
 */
package cn.com.torneren.app.driverassistant.api

/**
 * 排班方式，1-派单，2-抢单
 */
enum class ScheduleType(val code: Int, val label: String) {
  Scheduling(1, "\u6d3e\u5355"),
  Grab(2, "\u62a2\u5355")
}
