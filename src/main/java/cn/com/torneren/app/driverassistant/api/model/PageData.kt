/*
 * Wraps one page of typed results with its count and paging values.
 */
package cn.com.torneren.app.driverassistant.api.model

data class PageData<T>(
    val count: Int,
    val page: Int,
    val pageSize: Int,
    val list: List<T>
)
