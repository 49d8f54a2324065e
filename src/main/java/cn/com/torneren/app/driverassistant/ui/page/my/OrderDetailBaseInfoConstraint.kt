/*
 * Constraint lambda for ConstraintLayout that places an element directly under the referenced
 * baseInfo element.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class OrderDetailBaseInfoConstraint(
    private val baseInfo: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            // Only the top edge is constrained, with a 16dp gap below baseInfo.
            top.linkTo(baseInfo.bottom, 16.dp)
        }
    }
}
