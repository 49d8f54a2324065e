/*
 * Acts as a constrainAs block that places an element's top 24dp below the base-info reference's
 * bottom.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 个人资料成员约束
 */
class ConstrainBelowBaseInfo(private val baseInfo: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Only the top edge is linked, so any horizontal or bottom constraints must come from
            // elsewhere.
            top.linkTo(baseInfo.bottom, margin = 24.dp)
        }
    }
}
