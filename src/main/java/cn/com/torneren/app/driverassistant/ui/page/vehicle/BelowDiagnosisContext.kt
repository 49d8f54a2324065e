/*
 * Constraint block placing an element 16dp under the diagnosis content, 24dp from the parent's
 * absolute left.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 位于诊断内容区域下方的布局
 */
class BelowDiagnosisContext(private val diagnosisContext: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(diagnosisContext.bottom, 16.dp)
        // Absolute left ignores layout direction, so right-to-left locales keep the offset on the
        // physical left.
        constrainAs.absoluteLeft.linkTo(constrainAs.parent.absoluteLeft, 24.dp)
    }
}
