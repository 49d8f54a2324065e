/*
 * Marks an API failure as unauthorized, a distinct ApiException subtype for callers.
 */
package cn.com.torneren.app.driverassistant.api

class UnauthorizedException(message: String) : ApiException(message)
