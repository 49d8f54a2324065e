/*
 * Click handler that sends the given NavHostController to the ServiceAdd destination's route,
 * pushing it onto the back stack.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import cn.com.torneren.app.driverassistant.navigation.AppDestination

internal class NavigateServiceAddAction(
    private val navController: androidx.navigation.NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(AppDestination.ServiceAdd.route)
    }
}
