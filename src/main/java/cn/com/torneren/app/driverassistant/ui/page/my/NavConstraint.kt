/*
 * Constraint lambda that pins an element 20dp from the parent's absolute left edge and 32dp below
 * nav's bottom. absoluteLeft ignores right-to-left layout direction.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class NavConstraint(private val nav: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            absoluteLeft.linkTo(parent.absoluteLeft, 20.dp)
            top.linkTo(nav.bottom, 32.dp)
        }
    }
}
