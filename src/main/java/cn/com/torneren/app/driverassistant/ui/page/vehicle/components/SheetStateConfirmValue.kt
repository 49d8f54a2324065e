/*
 * A sheet-value check that approves every proposed SheetValue without looking at it.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue

@OptIn(ExperimentalMaterial3Api::class)
private object SheetStateConfirmValue : (SheetValue) -> Boolean {
    override fun invoke(value: SheetValue): Boolean {
        // No value is ever rejected.
        return true
    }
}
