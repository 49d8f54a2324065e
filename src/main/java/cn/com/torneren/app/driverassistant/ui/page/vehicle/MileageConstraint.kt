/*
 * Sets only a top link, 16 dp below the vehicleMileage reference, and leaves the horizontal axis
 * unconstrained here.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class MileageConstraint(
    private val vehicleMileage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(vehicleMileage.bottom, 16.dp)
        }
    }
}
