/*
 * Wraps an optional payload of type T with a status code, message and timestamp; each constructor
 * overwrites code and message.
 */
package cn.com.torneren.app.driverassistant.api.model

import cn.com.torneren.app.driverassistant.api.Codes

class TResult<T> {

    var code : String = Codes.OK.code

    var message : String = "OK"

    var timestamp : Long? = 0

    var data : T? = null

    /**
     * Here timestamp stays 0 and data stays null.
     */
    constructor(code: String, message: String) {
        this.code = code
        this.message = message
    }

    constructor(code: String, message: String, timestamp: Long, data: T?) {
        this.code = code
        this.message = message
        this.timestamp = timestamp
        this.data = data
    }

}
