/*
 * Pins an element to the parent's left edge and places its top one status bar height lower, so a
 * 24 dp height starts it 24 dp below the parent top.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

// 顶部留出状态栏高度的约束 Lambda
internal class AmapNavigateStatusBarConstraint(private val statusBarHeight: Dp) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.absoluteLeft.linkTo(constrainAs.parent.absoluteLeft, margin = 0.dp)
        constrainAs.top.linkTo(constrainAs.parent.top, margin = statusBarHeight)
    }
}
