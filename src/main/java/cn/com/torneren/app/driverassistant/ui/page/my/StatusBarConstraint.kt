package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class StatusBarConstraint(private val statusBarHeight: Dp) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            absoluteLeft.linkTo(parent.absoluteLeft)
            // Offsets the top by the status bar height so content starts below it.
            top.linkTo(parent.top, statusBarHeight)
        }
    }
}
