/*
 * Click handler that asks the view model to delete one service order. It passes a success callback
 * that shows a toast, reloads the list and closes the cancel dialog.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.torneren.app.driverassistant.api.model.ServiceOrder
import cn.com.torneren.app.driverassistant.vm.ServiceState
import cn.com.torneren.app.driverassistant.vm.ServiceViewModel
import cn.com.torneren.app.driverassistant.vm.UserState

internal class DeleteOrderAction(private val serviceViewModel: ServiceViewModel,
                                private val order: ServiceOrder,
                                private val showCancelDialog: MutableState<Boolean>,
                                private val serviceModuleState: State<ServiceState>,
                                private val userModuleState: State<UserState>,
) : Function0<Unit> {
    /**
     * Dialog closes only when delServiceOrder calls onSuccess.
     */
    override fun invoke() {
        // The callback shares the same dialog flag and state holders. Its reload therefore uses
        // the status and phone current at success time, not at click time.
        serviceViewModel.delServiceOrder(
                orderId = order.id,
                onSuccess = OrderCancelledAction(
                        serviceViewModel, showCancelDialog,
                        serviceModuleState, userModuleState))
    }
}
