/*
 * Route entry for the goods page that passes the navigation controller straight to GoodsPage.
 */
package cn.com.torneren.app.driverassistant.ui.page.mall

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
fun GoodsRoute(navController: NavHostController) {

    // The app's shared controller, so the page navigates within the app's graph.
    GoodsPage(navController)

}
