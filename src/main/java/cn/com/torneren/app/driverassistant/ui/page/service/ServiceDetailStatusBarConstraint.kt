/*
 * Constraint block that pins an element to the parent's absolute left edge and offsets it from the
 * parent's top by the status bar height.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class ServiceDetailStatusBarConstraint(
    private val statusBarHeight: Float
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
            // The float is used as dp, not pixels: 24f gives 24.dp.
            top.linkTo(parent.top, statusBarHeight.dp)
        }
    }
}
