/*
 * Builds a keyboard action handler that moves focus down to the next field whenever the IME action
 * fires.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

fun ResetPasswordConfirmImeDownAction(
    focusManager: FocusManager
): (KeyboardActionScope) -> Unit {
    return {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
