/*
 * A ConstraintLayout constrain block as a reusable function object: invoking it with an element's
 * ConstrainScope links that element's top to the held reference's bottom.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// Anchors the element 24dp below the box content.
internal class BoxContentConstraint(
    private val boxContent: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Only the top edge is set here; the other edges stay unconstrained by this block.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(boxContent.bottom, margin = 24.dp)
    }
}
