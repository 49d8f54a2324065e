package cn.com.torneren.app.driverassistant.ui.page.my.components

// 筛选项选中状态（ID集合）
data class FilterSelectedIds(
    val cargoIds: Set<Int> = emptySet(),
    val senderIds: Set<Int> = emptySet(),
    val receiverIds: Set<Int> = emptySet(),
)
