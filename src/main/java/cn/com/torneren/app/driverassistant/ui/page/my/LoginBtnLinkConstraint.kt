/*
 * Constraint lambda that places an element's top 32dp below textLink's bottom;
 * LoginButtonSurfaceLambda applies it to the login button.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LoginBtnLinkConstraint(private val textLink: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(textLink.bottom, 32.dp)
    }
}
