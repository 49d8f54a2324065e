/*
 * Sets only a top link, 8 dp below the updatedTime reference, and leaves the horizontal position
 * unconstrained here.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class UpdatedTimeConstraint(
    private val updatedTime: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(updatedTime.bottom, 8.dp)
        }
    }
}
