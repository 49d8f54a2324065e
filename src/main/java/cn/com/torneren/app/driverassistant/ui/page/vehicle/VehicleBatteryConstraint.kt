/*
 * Aligns a composable with the parent's absolute left edge and places it 16 dp below the
 * vehicleBattery reference.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class VehicleBatteryConstraint(
    private val vehicleBattery: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // The zero margin keeps it flush, and the absolute edge ignores right-to-left layout
            // direction.
            absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
            top.linkTo(vehicleBattery.bottom, 16.dp)
        }
    }
}
