/*
 * Picks the first screen from whether a user token is stored and passes it to the navigation host
 * as its start destination.
 */
package cn.com.torneren.app.driverassistant.ui.page

import android.text.TextUtils
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.navigation.AppNavHost
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue

@Composable
fun AppPage(navController: NavHostController) {
    // Without a stored user token, start at the login page
    val startDestination = if (TextUtils.isEmpty(KeyValue.get(KeyConstants.USER_TOKEN.value))) {
        AppDestination.Login.route
    } else {
        // Any non-empty stored token opens the vehicle page; the token's validity is not checked
        // here.
        AppDestination.Vehicle.route
    }
    AppNavHost(
        navController = navController,
        modifier = Modifier.fillMaxSize().fillMaxHeight(),
        startDestination = startDestination
    )
}
