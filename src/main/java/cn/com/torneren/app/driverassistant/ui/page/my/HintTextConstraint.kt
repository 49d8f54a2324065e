package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class HintTextConstraint(
    private val hintText: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Only a top link, 40dp below hintText; horizontal placement is unconstrained.
        // The element's top sits 40dp below the hint text's bottom edge.
        constrainAs.top.linkTo(hintText.bottom, margin = 40.dp)
    }
}
