/*
 * Adds three filter sections to a lazy list: cargo, sender and receiver, each as its own item.
 * Each section maps its source list to FilterItem id and label pairs. It takes its initial
 * selection from the matching MutableState and writes every new selection back to that same state,
 * which lets other actions read or reset the choices.
 */
package cn.com.torneren.app.driverassistant.ui.page.my.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import cn.com.torneren.app.driverassistant.api.TaskCargo
import cn.com.torneren.app.driverassistant.api.TaskCustomer

class MyOrderFilterContentSections(
    private val cargoList: List<TaskCargo>,
    private val cargoIds: MutableState<Set<Int>>,
    private val senderList: List<TaskCustomer>,
    private val senderIds: MutableState<Set<Int>>,
    private val receiverList: List<TaskCustomer>,
    private val receiverIds: MutableState<Set<Int>>,
) : (LazyListScope) -> Unit {
    /**
     * Each mapping runs inside an item's content lambda, so it runs when that row is composed, not
     * when invoke is called.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            // Cargo rows are labelled by name, while the sender and receiver rows below use the
            // customer alias.
            OrderFilerItem(
                title = "货物名称",
                itemList = cargoList.map { FilterItem(it.id.toInt(), it.name) },
                initSelectIds = cargoIds.value,
            ) { cargoIds.value = it }
        }

        lazyColumn.item {
            OrderFilerItem(
                title = "发货单位",
                itemList = senderList.map { FilterItem(it.id.toInt(), it.alias) },
                initSelectIds = senderIds.value,
            ) { senderIds.value = it }
        }

        lazyColumn.item {
            OrderFilerItem(
                title = "收货单位",
                itemList = receiverList.map { FilterItem(it.id.toInt(), it.alias) },
                initSelectIds = receiverIds.value,
            ) { receiverIds.value = it }
        }
    }
}
