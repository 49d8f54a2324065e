/*
 * Layout-coordinates callback that ignores the coordinates and sets isPositioned to true, a flag
 * RequestFocusSuspendLambda checks before requesting focus.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class PositionedLambda(private val isPositioned: MutableState<Boolean>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        isPositioned.value = true
    }
}
