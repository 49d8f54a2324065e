/*
 * A keyboard-action callback that navigates to the Vehicle destination's route when invoked.
 * Kotlin lets this plain function type stand in for a receiver lambda.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.navigation.AppDestination

private class NavigateToVehicleAction(
    private val navController: NavHostController
) : (KeyboardActionScope) -> Unit {
    /**
     * The scope argument is unused, so no default keyboard action runs.
     */
    override fun invoke(scope: KeyboardActionScope) {
        navController.navigate(AppDestination.Vehicle.route)
    }
}
