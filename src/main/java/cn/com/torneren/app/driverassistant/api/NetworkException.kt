/*
 * A subtype of ApiException that carries only a message.
 */
package cn.com.torneren.app.driverassistant.api

class NetworkException(message: String) : ApiException(message)
