/*
 * Runs after an order is cancelled: it shows a long toast through the application context,
 * refetches orders for the current status and phone, then hides the cancel dialog.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.utils.getPhoneNumberFromString
import cn.com.torneren.app.driverassistant.vm.ServiceState
import cn.com.torneren.app.driverassistant.vm.ServiceViewModel
import cn.com.torneren.app.driverassistant.vm.UserState

internal class OrderCancelledAction(
        private val serviceViewModel: ServiceViewModel,
        private val showCancelDialog: MutableState<Boolean>,
        private val serviceModuleState: State<ServiceState>,
        private val userModuleState: State<UserState>,
) : Function0<Unit> {
    override fun invoke() {
        Toast.makeText(MyApplication.context, "取消成功", Toast.LENGTH_LONG).show()
        // Filters are read from the state holders when the callback runs, giving the same call
        // loadServiceOrders makes.
        serviceViewModel.getServiceOrders(
                status = serviceModuleState.value.selectedOrderStatus,
                applicantPhone = getPhoneNumberFromString(userModuleState.value.userTel),
        )
        showCancelDialog.value = false
    }
}
