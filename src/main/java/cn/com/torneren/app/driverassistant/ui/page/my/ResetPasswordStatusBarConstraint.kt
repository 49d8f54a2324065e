/*
 * Builds a constraint that pins an element to the parent's absolute left edge, offset from the top
 * by the status bar height.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

fun ResetPasswordStatusBarConstraint(statusBarHeight: Dp): ConstrainScope.() -> Unit = {
    absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
    top.linkTo(parent.top, statusBarHeight)
}
