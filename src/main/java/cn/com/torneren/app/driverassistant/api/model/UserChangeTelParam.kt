/*
 * Pairs a phone number with a code for changing the phone; both fields default to empty.
 */
package cn.com.torneren.app.driverassistant.api.model

data class UserChangeTelParam(
   var phone: String="",
   var code: String=""
)
