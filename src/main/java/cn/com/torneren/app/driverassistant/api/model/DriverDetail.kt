/*
 * Describes a driver and their VehicleDetail entries, and every property has a default.
 */
package cn.com.torneren.app.driverassistant.api.model

data class DriverDetail(
    val id: Int = 0,
    val name: String = "",
    val phone: String = "",
    val identityType: Int = 0,
    val identity:String = "",
    val license:String = "",
    val address:String = "",
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
    val vehicles:List<VehicleDetail>? = null,
    val activatedVehicle:VehicleDetail? = null
)
