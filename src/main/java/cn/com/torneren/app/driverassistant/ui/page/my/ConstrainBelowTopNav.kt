/*
 * Acts as a constrainAs block that places an element's top 16dp below the top navigation
 * reference's bottom.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 令组件在导航栏下方
 *
 */
class ConstrainBelowTopNav(private val topNav: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Only the top edge is set here, so other sides get no constraint from this block.
     */
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // 位于顶部导航栏下方
            top.linkTo(topNav.bottom, margin = 16.dp)
        }
    }
}
