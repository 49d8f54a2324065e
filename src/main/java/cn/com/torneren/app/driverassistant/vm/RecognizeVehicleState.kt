/*
 * Pairs a chosen image URI with its recognised vehicle licence result, and both start as null.
 */
package cn.com.torneren.app.driverassistant.vm

import android.net.Uri

import cn.com.torneren.app.driverassistant.api.model.VehicleLicenseResult

data class RecognizeVehicleState(
    val imageUri: Uri? = null,
    val bindVehicle: VehicleLicenseResult? = null,
)
