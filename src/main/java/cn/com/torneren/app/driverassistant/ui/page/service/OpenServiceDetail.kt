/*
 * Click handler that navigates to the service detail destination, building the route from the
 * captured order's id.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.api.model.ServiceOrder
import cn.com.torneren.app.driverassistant.navigation.AppDestination

internal class OpenServiceDetail(
        private val navController: NavHostController,
        private val order: ServiceOrder,
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate(AppDestination.ServiceDetail.createRoute(order.id))
    }
}
