/*
 * Carries a status code, a message and a typed payload together.
 */
package cn.com.torneren.app.driverassistant.api.model

import cn.com.torneren.app.driverassistant.api.Codes

data class Response<T>(val code: String, val message: String, val data: T) {
    /**
     * Recomputed on every read; true only when code equals Codes.OK's code string.
     */
    val isSuccessful : Boolean
        get() = code == Codes.OK.code
}
