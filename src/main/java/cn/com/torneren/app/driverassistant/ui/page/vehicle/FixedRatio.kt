/*
 * Returns fixed items divided by all items, read fresh from the diagnosis state on each call.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.runtime.State

import cn.com.torneren.app.driverassistant.vm.DiagnosisState

/**
 * 修复项目占比
 */
class FixedRatio(private val diagnosisState: State<DiagnosisState>) : () -> Float {
    override fun invoke(): Float {
        // A zero itemCount gives NaN or Infinity, not an exception.
        return diagnosisState.value.fixItemCount.toFloat() /
                diagnosisState.value.itemCount
    }
}
