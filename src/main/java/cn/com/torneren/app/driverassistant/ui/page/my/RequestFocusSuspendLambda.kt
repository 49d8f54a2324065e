/*
 * Suspending focus request that runs only when both flags are true, shouldShowKeyboard from
 * ShowKeyboardLambda and isPositioned from PositionedLambda.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal class RequestFocusSuspendLambda(
    private val focusRequester: FocusRequester,
    private val shouldShowKeyboard: MutableState<Boolean>,
    private val isPositioned: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // Neither flag is reset here, so a later call with both flags still true requests focus
        // again.
        if (shouldShowKeyboard.value && isPositioned.value) {
            // Waits 100ms before requesting focus; if the coroutine is cancelled during the wait,
            // no request is made.
            delay(100)
            try {
                focusRequester.requestFocus()
            } catch (e: Exception) {
                // Failing to request focus is ignored
            }
        }
    }
}
