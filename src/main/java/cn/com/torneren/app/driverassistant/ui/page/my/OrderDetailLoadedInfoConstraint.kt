/*
 * Returns a constraint block that places the constrained element 16dp below the bottom edge of the
 * given reference.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

fun OrderDetailLoadedInfoConstraint(loadedInfo: ConstrainedLayoutReference):ConstrainScope.() -> Unit  = {
    top.linkTo(loadedInfo.bottom, margin = 16.dp)
}
