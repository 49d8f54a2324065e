/*
 * Pins a composable to the parent's absolute left and offsets its top from the parent's top by
 * statusBarHeight.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class StatusBarTopConstraint(private val statusBarHeight: Dp) : Function1<ConstrainScope, Unit> {
    override fun invoke(searchTitle: ConstrainScope) {
        searchTitle.absoluteLeft.linkTo(anchor = searchTitle.parent.absoluteLeft, margin = 0.dp)
        searchTitle.top.linkTo(anchor = searchTitle.parent.top, margin = statusBarHeight)
    }
}
