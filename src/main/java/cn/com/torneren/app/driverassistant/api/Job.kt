/*
 * Holds one job's fields, each with a default, so a Job can be built with no arguments; startedAt
 * defaults to the moment of construction.
 */
package cn.com.torneren.app.driverassistant.api

import java.time.ZonedDateTime

data class Job(
    val id: Long = 0,
    val distance: Float = 0F,
    val requirement: String = "",
    val notes: String = "",
    val total: Float = 0F,
    val scheduleType: ScheduleType = ScheduleType.Grab,
    val startedAt: ZonedDateTime = ZonedDateTime.now()
) {
    /**
     * Rounds to one decimal place, so 12.34 gives "12.3 km".
     */
    fun formattedDistance() = "%.1f km".format(distance)
}
