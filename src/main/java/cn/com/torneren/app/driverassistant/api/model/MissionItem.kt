package cn.com.torneren.app.driverassistant.api.model

/**
 * 任务
 */
data class MissionItem(
    val missionId: Long = 0L,
    val cargo: String,
    val time: String,
    val distance: String,
    val fromCompany: String,
    val fromLocation: String,
    val toCompany: String,
    val toLocation: String,
    val fromDistance: String,
    val weight: String,
    val status: Int,
    val note: String
)
