/*
 * Confirm handler that starts diagnosis for the current vehicle, identified by its vin, and then
 * closes the dialog.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import cn.com.torneren.app.driverassistant.vm.DiagnosisViewModel
import cn.com.torneren.app.driverassistant.vm.UserState

internal class StartDiagnosisAction(
    private val diagnosisViewModel: DiagnosisViewModel,
    private val showDialog: MutableState<Boolean>,
    private val userState: State<UserState>
) : () -> Unit {
    override fun invoke() {
        // The vin is read when the handler runs, so the vehicle current at that moment is the one
        // diagnosed.
        diagnosisViewModel.startDiagnosis(userState.value.currentVehicle.vin)
        showDialog.value = false
    }
}
