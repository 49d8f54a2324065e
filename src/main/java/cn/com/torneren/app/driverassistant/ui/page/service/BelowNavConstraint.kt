/*
 * Places a composable flush with the parent's absolute left edge, with its top 10 dp below the
 * bottom of the nav reference.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowNavConstraint(private val nav: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(searchList: ConstrainScope) {
        searchList.absoluteLeft.linkTo(anchor = searchList.parent.absoluteLeft, margin = 0.dp)
        searchList.top.linkTo(anchor = nav.bottom, margin = 10.dp)
    }
}
