/*
 * Sets this boolean state to false; the preheat toggle uses it as its close callback.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.runtime.MutableState

internal fun MutableState<Boolean>.onDisablePreheating() {
    value = false
}
