/*
 * Gives caller content press feedback and click handling through a modifier it must apply itself.
 * While a finger is down, the content shrinks to 92% size and fades to 82% opacity, then animates
 * back on release or cancel. A remembered boolean is the shared state: the raw touch handler sets
 * it on down and clears it on up or cancel, and both animated values read it. Only a release calls
 * onClick. With disabled set, scale and alpha stay at 1.
 */
package cn.com.torneren.app.driverassistant.components

import android.view.MotionEvent
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.input.pointer.pointerInteropFilter

@Composable
fun Clickable(disabled: Boolean = false, durationMillis: Int = 300, delay: Int = 0,
                 easing: Easing = LinearOutSlowInEasing, onClick: () -> Unit, content: @Composable (modifier: Modifier) -> Unit) {
    val clicked = remember {
        mutableStateOf(false)
    }
    // A press with disabled false gives a target of 0.92, so the content tweens toward 92% size
    // over durationMillis after delay milliseconds.
    val scaleValue = animateFloatAsState(targetValue = if (disabled || !clicked.value) 1f else 0.92f,
        animationSpec = TweenSpec(durationMillis, delay, easing), label = "").value

    val alphaValue = animateFloatAsState(targetValue = if (disabled || !clicked.value) 1f else 0.82f,
        animationSpec = TweenSpec(durationMillis, delay, easing), label = "").value

    // Keying on onClick builds a new handler when a new lambda arrives, so a release never calls
    // an outdated callback.
    val onTouch = remember(clicked, onClick) {
        return@remember fun(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    clicked.value = true
                }
                // A cancelled touch, such as one a parent scroll takes over, is no tap.
                MotionEvent.ACTION_CANCEL -> clicked.value = false
                MotionEvent.ACTION_UP -> {
                    clicked.value = false
                    onClick()
                }
            }
            // Returning true consumes every event, moves included, so the filter keeps getting the
            // gesture through to ACTION_UP.
            return true
        }
    }
    content(
        Modifier
            .pointerInteropFilter(null, onTouch)
            .scale(scaleValue)
            .alpha(alphaValue)
    )
}
