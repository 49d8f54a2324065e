/*
 * Exposes the charge page as a navigation destination: Content ignores its animation scope and
 * back-stack entry and renders ChargePage with the controller given at construction.
 */
package cn.com.torneren.app.driverassistant.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import cn.com.torneren.app.driverassistant.ui.page.charge.ChargePage

class AppNavHostChargeDestination(private val navController: NavHostController) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {

        ChargePage(navController)
    }
}
