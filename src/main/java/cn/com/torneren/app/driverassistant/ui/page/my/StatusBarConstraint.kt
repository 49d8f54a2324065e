package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 状态栏约束
 *
 */
internal class StatusBarConstraint(private val statusBarHeight: Dp) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // 顶部导航栏位于父组件顶部状态栏高度之下
            absoluteLeft.linkTo(parent.absoluteLeft, margin = 0.dp)
            // Offsets the top by the status bar height so content starts below it.
            // The top margin equals the status bar height, so the bar sits just below the system
            // status bar.
            top.linkTo(parent.top, margin = statusBarHeight)
        }
    }
}
