/*
 * Wraps the order detail page as a composable destination whose invoke parameters match a
 * navigation-compose content lambda.
 */
package cn.com.torneren.app.driverassistant.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import cn.com.torneren.app.driverassistant.ui.page.my.OrderDetailPage

internal class OrderDetailRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animationScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The page receives only the NavHostController supplied when this route object was
        // constructed.
        OrderDetailPage(navController = navController)
    }
}
