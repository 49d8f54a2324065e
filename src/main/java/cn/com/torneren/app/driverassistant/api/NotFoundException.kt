/*
 * Another subtype of ApiException that carries only a message, told apart by its type.
 */
package cn.com.torneren.app.driverassistant.api

class NotFoundException(message: String) : ApiException(message)
