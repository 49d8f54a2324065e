/*
 * Compose content for an order detail info block: six label/value rows stacked top-to-bottom in a
 * padded column. Each value comes from the current order in the supplied user state.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.ui.page.my.components.OrderInfoItem
import cn.com.torneren.app.driverassistant.vm.UserState

/**
 * Holds the State itself rather than a snapshot of the value, so each read happens during
 * composition.
 */
internal class OrderDetailInfoContent(
    private val userState: State<UserState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The 16dp padding wraps the whole column, not each row.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Reading userState.value here subscribes this composable, so a changed current order
            // recomposes all six rows.
            OrderInfoItem("运单编号", userState.value.currentOrder.code)
            OrderInfoItem("货物名称", userState.value.currentOrder.cargoName)
            OrderInfoItem("发货单位简称", userState.value.currentOrder.senderCustomerName)
            OrderInfoItem("装货地址", userState.value.currentOrder.senderAddressFullName)
            OrderInfoItem("卸货地址", userState.value.currentOrder.receiverAddressFullName)
            OrderInfoItem("收货单位简称", userState.value.currentOrder.receiverCustomerName)
        }
    }
}
