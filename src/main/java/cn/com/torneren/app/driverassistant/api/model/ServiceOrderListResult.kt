/*
 * Holds one page of service orders, with the total count and paging values.
 */
package cn.com.torneren.app.driverassistant.api.model

data class ServiceOrderListResult(
    val count: Int = 0,     // 服务单总数
    val page: Int = 0,      // 服务单请求页数
    val pageSize: Int = 0,  // 服务单分页大小
    val list: List<ServiceOrder> = emptyList()
)
