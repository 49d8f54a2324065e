/*
 * Carries registration credentials; module defaults to "assistant" unless the caller sets it.
 */
package cn.com.torneren.app.driverassistant.api.model

data class UserRegisterParam (
    var module: String = "assistant",
    var username: String,
    var password: String
)
