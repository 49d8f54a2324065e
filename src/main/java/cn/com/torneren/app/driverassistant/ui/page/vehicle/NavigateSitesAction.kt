/*
 * Click handler that sends the given NavHostController to the Sites destination's route, pushing
 * it onto the back stack.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import cn.com.torneren.app.driverassistant.navigation.AppDestination

internal class NavigateSitesAction(
    private val navController: androidx.navigation.NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(AppDestination.Sites.route)
    }
}
