/*
 * Packages navigation to the MyInfoIvi route as a no-argument function object, usable wherever a
 * () -> Unit callback is expected.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.navigation.NavHostController

import cn.com.torneren.app.driverassistant.navigation.AppDestination

/**
 * 跳转车机授权页
 *
 */
class NavigateToMyInfoIvi(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(AppDestination.MyInfoIvi.route)
    }
}
