/*
 * Callback that pushes the diagnosis help destination onto the given nav controller's back stack.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.navigation.NavHostController

import cn.com.torneren.app.driverassistant.navigation.AppDestination

internal class NavigateToDiagnosisHelp(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(AppDestination.DiagnosisHelp.route)
    }
}
