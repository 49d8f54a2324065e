/*
 * Stretches a composable from the search title's bottom down to the parent's bottom.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SearchListConstraint(private val searchTitle: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(searchList: ConstrainScope) {
        searchList.top.linkTo(anchor = searchTitle.bottom, margin = 0.dp)
        searchList.bottom.linkTo(anchor = searchList.parent.bottom)
        // fillToConstraints sets the height to the space between those two links, so the list
        // grows or shrinks as the title moves.
        searchList.height = Dimension.fillToConstraints
    }
}
