/*
 * Holds one site's name, address, coordinates, contact, status and timestamps, each with a
 * default.
 */
package cn.com.torneren.app.driverassistant.api.model

/**
 * Only latitude, longitude and distance are mutable.
 */
data class SiteObject(

    val id: Long = 0,

    val name: String = "",

    val area: String = "",

    val address: String = "",

    var latitude: Double = 40.571789,

    var longitude: Double = 109.805341,

    var distance: Int = 0,

    val location: String = "",

    val contact: String = "",

    val status: Int = 0,

    val createdAt: Long = 0,

    val updatedAt: Long = 0

)
