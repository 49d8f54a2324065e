/*
 * Tab click handler that turns a tab index into an order status code and stores it in the view
 * model.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import cn.com.torneren.app.driverassistant.api.model.ServiceOrderStatus
import cn.com.torneren.app.driverassistant.vm.ServiceViewModel

internal class OrderStatusTabSelect(
        private val index: Int,
        private val serviceViewModel: ServiceViewModel,
) : Function0<Unit> {
    override fun invoke() {
        // Index 0 selects NEW and 1 selects ACTIVE; every other index, including negatives or 2
        // and up, falls through to COMPLETED.
        if (index == 0) {
            serviceViewModel.setSelectedOrderStatus(ServiceOrderStatus.NEW.code)
        } else if (index == 1) {
            serviceViewModel.setSelectedOrderStatus(ServiceOrderStatus.ACTIVE.code)
        } else {
            serviceViewModel.setSelectedOrderStatus(ServiceOrderStatus.COMPLETED.code)
        }
    }
}
