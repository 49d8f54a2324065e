/*
 * Mutable driver registration fields that default to empty strings and identity type zero, so an
 * instance can be built with no arguments and assigned later.
 */
package cn.com.torneren.app.driverassistant.api.model

data class RegisterDriverParam(
    var name: String = "",
    var phone: String = "",
    var identityType: Int = 0,
    var identity: String = "",
    var license: String = "",
    var address: String = ""
)
