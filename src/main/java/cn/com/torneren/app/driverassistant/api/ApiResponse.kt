package cn.com.torneren.app.driverassistant.api

/**
 * HTTP 请求统一返回实体
 */
data class ApiResponse<T>(
    val code: String,
    val message: String,
    val data: T?,
)
