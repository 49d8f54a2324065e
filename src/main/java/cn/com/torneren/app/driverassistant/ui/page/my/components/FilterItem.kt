package cn.com.torneren.app.driverassistant.ui.page.my.components

// 筛选项
data class FilterItem(
    val id: Int = 0,
    val name: String = "",
)
