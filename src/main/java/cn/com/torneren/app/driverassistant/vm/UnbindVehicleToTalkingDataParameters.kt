/*
 * Copies the user name and the current vehicle's id and plate number from the shared UserViewModel
 * state into a map when constructed. Later changes to the state do not change the map.
 */
package cn.com.torneren.app.driverassistant.vm

class UnbindVehicleToTalkingDataParameters: HashMap<String, Any?>() {
    init {
        with(UserViewModel._state.value) {
            this@UnbindVehicleToTalkingDataParameters["userName"] = userName
            this@UnbindVehicleToTalkingDataParameters["currentVehicleId"] = currentVehicle.id
            this@UnbindVehicleToTalkingDataParameters["currentPlateNumber"] = currentVehicle.plateNumber
        }
    }
}
