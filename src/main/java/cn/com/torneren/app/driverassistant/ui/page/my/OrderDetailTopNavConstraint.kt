/*
 * Constraint lambda that places an element below the referenced topNav element.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class OrderDetailTopNavConstraint(
    private val topNav: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            // Only the top edge is set, with a 6dp gap below topNav.
            top.linkTo(topNav.bottom, 6.dp)
        }
    }
}
