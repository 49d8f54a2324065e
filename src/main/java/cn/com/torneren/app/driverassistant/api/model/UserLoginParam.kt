/*
 * Carries login credentials; unlike the other models, neither field has a default, so both must be
 * passed.
 */
package cn.com.torneren.app.driverassistant.api.model

data class UserLoginParam(
    var username: String,
    var password: String
)
