/*
 * Stateless singleton that fits wherever a (SheetValue) -> Boolean approval callback is expected.
 */
package cn.com.torneren.app.driverassistant.ui.page.my.components

import androidx.compose.material3.SheetValue

/**
 * Accepts every sheet state change.
 */
object SheetConfirmValueChange : (SheetValue) -> Boolean {

    /**
     * The argument is ignored, so the result never depends on the target state.
     */
    override fun invoke(sheetValue: SheetValue): Boolean {
        return true
    }
}
