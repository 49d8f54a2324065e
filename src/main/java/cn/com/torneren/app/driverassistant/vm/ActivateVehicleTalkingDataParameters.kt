/*
 * Copies the current user name and the current vehicle's id and plate number from UserViewModel
 * state into this map when it is constructed.
 */
package cn.com.torneren.app.driverassistant.vm

class ActivateVehicleTalkingDataParameters: HashMap<String, Any>() {
    init {
        this["userName"] = UserViewModel._state.value.userName
        this["currentVehicleId"] = UserViewModel._state.value.currentVehicle.id
        this["currentPlateNumber"] = UserViewModel._state.value.currentVehicle.plateNumber
    }
}
