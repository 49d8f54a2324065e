/*
 * Combines license face and back data in mutable, non-null properties set together.
 */
package cn.com.torneren.app.driverassistant.api.model

data class VehicleLicenseResult(
    var face: VehicleLicenseFace,
    var back: VehicleLicenseBack
)
