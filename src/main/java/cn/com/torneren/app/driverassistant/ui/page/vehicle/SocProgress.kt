/*
 * Returns statInfo.soc divided by 100 as a progress fraction; for example, 75 gives 0.75. The
 * result is not clamped.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import cn.com.torneren.app.driverassistant.vm.VehicleState

private class SocProgress(
    private val vehicleState: androidx.compose.runtime.State<VehicleState>,
) : () -> Float {
    override fun invoke(): Float {
        return vehicleState.value.statInfo.soc / 100f
    }
}
