/*
 * Builds a ConstraintLayout constrain block that sets an element 56dp from the parent's absolute
 * left and 52dp below the background image's top.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MileageBgImageIndentConstraint(
    private val bgImage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) = with(scope) {
        // Only this 56dp differs from MileageBgImageLeftConstraint's 16dp; the 52dp top offset is
        // the same.
        absoluteLeft.linkTo(parent.absoluteLeft, 56.dp)
        top.linkTo(bgImage.top, 52.dp)
    }
}
