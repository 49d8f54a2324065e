/*
 * Constraint block for a ConstraintLayout child that places it against the parent's absolute left
 * edge and directly under the element passed in as currentVehicle.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class CurrentVehicleConstraints constructor(private val currentVehicle: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    public override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.absoluteLeft.linkTo(anchor = constrainAs.parent.absoluteLeft, margin = 20.dp)
        // The top is tied to the reference's bottom, so the child stays 4 dp below it wherever
        // that element moves.
        constrainAs.top.linkTo(anchor = currentVehicle.bottom, margin = 4.dp)
    }

}
