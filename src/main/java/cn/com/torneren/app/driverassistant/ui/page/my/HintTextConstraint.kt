package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class HintTextConstraint(private val hintText: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Only a top link, 16dp below hintText; horizontal placement is unconstrained.
        constrainAs.top.linkTo(hintText.bottom, 16.dp)
    }
}
