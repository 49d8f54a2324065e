/*
 * Pairs a driving permit string with an Android Uri for its file.
 */
package cn.com.torneren.app.driverassistant.api.model

import android.net.Uri

data class BindVehicleParam (var drivingPermit :String,
                             var drivingPermitFile : Uri) {

}
