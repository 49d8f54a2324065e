/*
 * Builds a ConstraintLayout constrain block that sets an element flush with the parent's absolute
 * left, with its top directly on the listTitle reference's bottom.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MileageListTitleConstraint(
    private val listTitle: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
        // A zero margin leaves no gap, so anything drawn below the title starts right at its edge.
        top.linkTo(listTitle.bottom, 0.dp)
    }
}
