/*
 * Holds the login reply; enabled defaults to true, while username, token and createdAt default to
 * empty or zero.
 */
package cn.com.torneren.app.driverassistant.api.model

data class UserLoginResult(
    var username: String = "",
    var token: String = "",
    var enabled: Boolean = true,
    var createdAt: Long = 0
)
