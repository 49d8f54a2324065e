/*
 * When constructed, fills this map with the user name, current vehicle id and plate number read
 * from UserViewModel state.
 */
package cn.com.torneren.app.driverassistant.vm

class BindVehicleTalkingDataParameters: HashMap<String, Any>() {
    init {
        this["userName"] = UserViewModel._state.value.userName
        this["currentVehicleId"] = UserViewModel._state.value.currentVehicle.id
        this["currentPlateNumber"] = UserViewModel._state.value.currentVehicle.plateNumber
    }
}
