/*
 * Constrains an element to the parent's left and top edges and stretches its height so it stops 16
 * dp above the parent's bottom; for example, an 800 dp parent gives a 784 dp element.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

// 填满父布局高度（底部留 16dp）的约束 Lambda
internal object AmapNavigateFillHeightConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.absoluteLeft.linkTo(constrainAs.parent.absoluteLeft, margin = 0.dp)
        constrainAs.top.linkTo(constrainAs.parent.top, margin = 0.dp)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, margin = 16.dp)
        constrainAs.height = Dimension.fillToConstraints
    }
}
