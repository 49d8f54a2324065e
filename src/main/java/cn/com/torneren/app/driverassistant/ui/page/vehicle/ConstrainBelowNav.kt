/*
 * Constraint block that pins a composable's top edge directly to the bottom of the given nav
 * reference.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainBelowNav(
    private val nav: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // A zero margin leaves no gap between the element and the nav.
        scope.top.linkTo(nav.bottom, margin = 0.dp)
    }
}
