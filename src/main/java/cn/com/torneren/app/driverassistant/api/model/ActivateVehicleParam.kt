/*
 * Pairs a vehicle id with a plate number that defaults to empty.
 */
package cn.com.torneren.app.driverassistant.api.model

data class ActivateVehicleParam (var vehicleId :Int, var plateNumber : String = "") {

}
