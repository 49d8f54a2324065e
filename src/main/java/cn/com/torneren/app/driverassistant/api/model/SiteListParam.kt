package cn.com.torneren.app.driverassistant.api.model

/**
 * By default this requests page 1, with up to 200 sites sorted newest createdAt first.
 */
data class SiteListParam(
    val sortColumn: String = "createdAt",          // 排序字段名
    val sortDirection: String = "desc",            // 排序规则: 默认 desc
    val page: Int = 1,                  // 页码: 默认 1
    val pageSize: Int = 200             // 单页数量: 默认 200
)
