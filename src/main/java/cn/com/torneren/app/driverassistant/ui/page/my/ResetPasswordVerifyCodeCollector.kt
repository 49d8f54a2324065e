/*
 * Builds a flow collector that copies each emitted code into verifyCodeState.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

fun ResetPasswordVerifyCodeCollector(
    verifyCodeState: MutableState<String>
): FlowCollector<String?> {
    return object : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            // Null emissions are skipped, so the field keeps its previous text instead of being
            // cleared.
            value?.let { verifyCodeState.value = it }
        }
    }
}
