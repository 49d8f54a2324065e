/*
 * Holds one page of service sites, with the total count and paging values.
 */
package cn.com.torneren.app.driverassistant.api.model

data class SiteListResult(
    val count: Int = 0,     // 网点总数
    val page: Int = 0,      // 网点当前页数
    val pageSize: Int = 0,  // 网点分页大小
    val list: List<SiteObject> = emptyList()  // 网点列表
)
