/*
 * Builds a ConstraintLayout constrain block that sets an element 24dp from the parent's absolute
 * left, with its top 20dp below the bottom of the calSelect reference.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MileageCalSelectConstraint(
    private val calSelect: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        absoluteLeft.linkTo(parent.absoluteLeft, 24.dp)
        // Anchors to calSelect's bottom edge, not its top, so the element follows calSelect's
        // height.
        top.linkTo(calSelect.bottom, 20.dp)
    }
}
