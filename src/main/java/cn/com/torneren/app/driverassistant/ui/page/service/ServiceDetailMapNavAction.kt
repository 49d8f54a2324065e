/*
 * Builds a no-argument callback that navigates to the map navigation route, passing longitude then
 * latitude from the shared refs.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import kotlin.jvm.internal.Ref

internal class ServiceDetailMapNavAction(
    private val navController: NavHostController,
    private val lon: Ref.DoubleRef,
    private val lat: Ref.DoubleRef
) : Function0<Unit> {
    override fun invoke() {
        // The refs are read when the callback runs, so coordinates written into them later, as
        // parseServiceLocation does, are the ones sent.
        navController.navigate(
            AppDestination.MapNav.createRoute(
                lon.element,
                lat.element
            )
        )
    }
}
