/*
 * Suspend helper that reloads the service order list for the selected status tab and the user's
 * phone number.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.compose.runtime.State
import cn.com.torneren.app.driverassistant.utils.getPhoneNumberFromString
import cn.com.torneren.app.driverassistant.vm.ServiceState
import cn.com.torneren.app.driverassistant.vm.ServiceViewModel
import cn.com.torneren.app.driverassistant.vm.UserState

internal suspend fun loadServiceOrders(
        serviceViewModel: ServiceViewModel,
        serviceModuleState: State<ServiceState>,
        userModuleState: State<UserState>,
) {
    // Both values are read from the state holders at call time, so any change to either state
    // before this runs is picked up.
    serviceViewModel.getServiceOrders(
            status = serviceModuleState.value.selectedOrderStatus,
            applicantPhone = getPhoneNumberFromString(userModuleState.value.userTel))
}
