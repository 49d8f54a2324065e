package cn.com.torneren.app.driverassistant.vm

import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.navigation.AppDestination

/**
 * Navigates to the vehicle route, but only when a NavController is set, and then runs onSuccess.
 */
suspend fun onLoginSuccess(onSuccess: () -> Unit) {
    MyApplication.navController?.navigate(AppDestination.Vehicle.route)
    onSuccess()
}
