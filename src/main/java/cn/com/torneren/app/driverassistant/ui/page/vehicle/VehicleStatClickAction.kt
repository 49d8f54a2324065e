/*
 * Click handler that opens the map destination at the longitude and latitude held in the current
 * vehicle statistics.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import cn.com.torneren.app.driverassistant.api.model.VehicleStatInfo
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.vm.VehicleState

internal class VehicleStatClickAction constructor(private val vehicleState: State<VehicleState>, private val navController: NavHostController) : Function0<Unit> {
    public override fun invoke() {
        // State is read when the click happens, not at construction, so the latest statInfo is
        // used.
        val statInfo: VehicleStatInfo = vehicleState.value.statInfo
        // Longitude is passed first, then latitude.
        navController.navigate(AppDestination.MapNav.createRoute(statInfo.lon, statInfo.lat))
    }

}
