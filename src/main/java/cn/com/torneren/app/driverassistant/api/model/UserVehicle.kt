/*
 * Describes a user's vehicle; every field has a default, so it can be built empty.
 */
package cn.com.torneren.app.driverassistant.api.model

data class UserVehicle(
    val id: Int = 0,
    val vin: String = "",
    val plateNumber: String = "",
    val leaderPhone: String = "", // 车辆所属车队负责人电话号码
    val status: Int = 0
)
