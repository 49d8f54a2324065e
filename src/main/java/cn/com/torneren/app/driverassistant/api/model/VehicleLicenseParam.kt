/*
 * Pairs an integer type with a file Uri; neither field has a default.
 */
package cn.com.torneren.app.driverassistant.api.model

import android.net.Uri

data class VehicleLicenseParam(
    val type: Int,
    val file: Uri
)
