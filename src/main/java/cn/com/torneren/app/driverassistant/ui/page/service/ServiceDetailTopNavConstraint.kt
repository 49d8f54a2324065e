/*
 * Constraint block that places an element 6 dp below the bottom of the given top navigation
 * reference.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ServiceDetailTopNavConstraint(
    private val topNav: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            // Only the top edge is constrained here; horizontal placement is not set.
            top.linkTo(topNav.bottom, 6.dp)
        }
    }
}
