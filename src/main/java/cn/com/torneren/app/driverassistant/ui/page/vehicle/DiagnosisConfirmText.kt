/*
 * Composable text for the diagnosis confirmation prompt, asking whether to diagnose the current
 * vehicle, named by its plate number.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.vm.UserState

internal class DiagnosisConfirmText(
    private val userState: State<UserState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading userState.value during composition makes the prompt follow changes to the
        // current vehicle.
        Text(
            text = "您确定要对车辆：" + userState.value.currentVehicle.plateNumber + " 进行诊断么？",
            style = Typography.label
        )
    }
}
