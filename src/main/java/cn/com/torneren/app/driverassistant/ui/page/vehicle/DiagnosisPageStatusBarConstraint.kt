/*
 * Constraint block that places a composable at its parent's left edge, offset down from the
 * parent's top by the status bar height.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

private class DiagnosisPageStatusBarConstraint(
    private val statusBarHeight: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Absolute left stays on the left in right-to-left layouts.
        constrainAs.absoluteLeft.linkTo(constrainAs.parent.absoluteLeft)
        constrainAs.top.linkTo(constrainAs.parent.top, margin = statusBarHeight)
    }
}
