/*
 * Places a composable 20 dp in from the parent's absolute right edge and 16 dp below the homeCar
 * reference.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class HomeCarConstraint(
    private val homeCar: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // This is an absolute edge, so the element stays on the right in right-to-left layouts
            // too.
            absoluteRight.linkTo(parent.absoluteRight, 20.dp)
            top.linkTo(homeCar.bottom, 16.dp)
        }
    }
}
