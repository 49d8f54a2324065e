/*
 * Holds a response's error message, error code and data payload, each empty by default.
 */
package cn.com.torneren.app.driverassistant.vm

data class IviApiResult(
    val errmsg: String = "",
    val errcode: String = "",
    val data: String = ""
)
