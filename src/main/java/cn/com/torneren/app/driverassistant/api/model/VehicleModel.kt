/*
 * Vehicle model record whose every field defaults to zero or empty.
 */
package cn.com.torneren.app.driverassistant.api.model

data class VehicleModel(
    val id: Long = 0L,
    val code: String = "",
    val name: String = "",
    val specification: String = "",
    val generation: String = ""
)
