/*
 * Holds type, old and new password, confirmation and code; type defaults to 20.
 */
package cn.com.torneren.app.driverassistant.api.model

data class UserChangePasswordParam(

    var type: Int = 20,

    var oldPassword: String = "",

    var password: String = "",

    var confirmPassword: String = "",

    var code: String = ""

)
