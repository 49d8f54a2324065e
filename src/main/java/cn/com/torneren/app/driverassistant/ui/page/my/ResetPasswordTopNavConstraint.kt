/*
 * Builds a constraint that places an element's top 16 dp below the bottom of the given topNav
 * reference.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

fun ResetPasswordTopNavConstraint(topNav: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(topNav.bottom, 16.dp)
}
