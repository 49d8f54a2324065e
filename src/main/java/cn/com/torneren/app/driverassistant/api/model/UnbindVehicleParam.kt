/*
 * Wraps one required vin string, which has no default value.
 */
package cn.com.torneren.app.driverassistant.api.model

data class UnbindVehicleParam(
    var vin:String
)
