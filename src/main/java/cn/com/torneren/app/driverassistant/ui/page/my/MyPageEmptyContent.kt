/*
 * Holds an internal composable lambda whose empty body emits no UI elements.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.Composable

internal val MyPageEmptyContent = @Composable {

}
