/*
 * Builds a ConstraintLayout constrain block that sets an element 16dp from the parent's absolute
 * left and 52dp below the background image's top.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MileageBgImageLeftConstraint(
    private val bgImage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) = with(scope) {
        // Same top anchor as the indent variant, which differs only in its 56dp left offset.
        absoluteLeft.linkTo(parent.absoluteLeft, 16.dp)
        top.linkTo(bgImage.top, 52.dp)
    }
}
