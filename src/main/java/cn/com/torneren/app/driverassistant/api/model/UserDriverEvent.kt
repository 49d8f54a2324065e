/*
 * Counts each kind of driving event alongside a safety rating; all values default to zero, so an
 * empty instance is valid.
 */
package cn.com.torneren.app.driverassistant.api.model

data class UserDriverEvent(
    val aeb: Int = 0,
    val warning: Int = 0,
    val danger: Int = 0,
    val departure: Int = 0,
    val speeding: Int = 0,
    val safetyRating: Float = 0f
)
