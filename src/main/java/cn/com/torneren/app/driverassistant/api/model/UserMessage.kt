/*
 * Holds one user message; id defaults to zero when it is not supplied.
 */
package cn.com.torneren.app.driverassistant.api.model

data class UserMessage(
    val id: Int = 0,
    val type: Int,
    val name: String,
    val content: String,
    val timeStr: String
)
