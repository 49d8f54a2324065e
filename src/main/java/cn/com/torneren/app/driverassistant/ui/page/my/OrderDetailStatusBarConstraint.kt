/*
 * Constraint lambda that pins an element to the parent's left edge and offsets it down by a given
 * height.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class OrderDetailStatusBarConstraint(
    private val statusBarHeight: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            // absoluteLeft ignores layout direction, so the element stays on the left even in
            // right-to-left layouts.
            absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
            top.linkTo(parent.top, statusBarHeight)
        }
    }
}
