package cn.com.torneren.app.driverassistant.api

/**
 * 接口异常
 */
open class ApiException(message: String) : Exception(message)
