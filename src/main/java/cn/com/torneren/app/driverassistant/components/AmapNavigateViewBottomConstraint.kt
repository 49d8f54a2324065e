/*
 * Links only an element's bottom edge to the parent's bottom, with no margin, leaving its other
 * edges free.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.constraintlayout.compose.ConstrainScope

// 贴齐父布局底部的约束 Lambda
internal object AmapNavigateViewBottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
