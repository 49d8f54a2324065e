/*
 * Builds a no-argument callback that records the given fault as current in the view model, then
 * opens the diagnosis detail route.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.navigation.NavHostController

import cn.com.torneren.app.driverassistant.api.model.DiagnosisFault
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.vm.DiagnosisViewModel

internal class DiagnosisPageFaultOpenAction(
    private val diagnosisViewModel: DiagnosisViewModel,
    private val fault: DiagnosisFault,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Set first: the route carries no fault data.
        diagnosisViewModel.setCurrentFault(fault)
        navController.navigate(AppDestination.DiagnosisDetail.route)
    }
}
