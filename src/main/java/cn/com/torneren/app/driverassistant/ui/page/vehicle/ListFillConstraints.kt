/*
 * Constraint block for the check-item list: flush left, starting 16dp below the list title and
 * reaching the parent's bottom.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 布局检测项目列表
 */
class ListFillConstraints(private val listTitle: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.absoluteLeft.linkTo(constrainAs.parent.absoluteLeft, 0.dp)
        constrainAs.top.linkTo(listTitle.bottom, 16.dp)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // This needs both vertical links above, and the height becomes the gap from the title to
        // the parent's bottom.
        constrainAs.height = Dimension.fillToConstraints
    }
}
