/*
 * Builds a ConstraintLayout constrain block that sets an element flush with the parent's absolute
 * left and anchors its bottom to the background image's bottom.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MileageBgImageBottomConstraint(
    private val bgImage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
        // The -28dp margin shifts this edge from the plain image-bottom alignment that a 0dp
        // margin would give.
        bottom.linkTo(bgImage.bottom, (-28).dp)
    }
}
