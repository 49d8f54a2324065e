/*
 * Holds the user fields returned after a password change; every property has a default, so it can
 * be built with no arguments.
 */
package cn.com.torneren.app.driverassistant.api.model

data class UserChangePasswordResult(
    var username: String = "",
    var enabled: Boolean = false,
    var password: String = "",
    var name: String = "",
    var phone: String = ""
)
