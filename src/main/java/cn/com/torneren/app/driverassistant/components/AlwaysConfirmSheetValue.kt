package cn.com.torneren.app.driverassistant.components

import androidx.compose.material3.SheetValue

// Sheet state change check that accepts every new value.
internal object AlwaysConfirmSheetValue : (SheetValue) -> Boolean {
    /**
     * The argument is ignored, so no move between sheet states is ever vetoed.
     */
    override fun invoke(sheetValue: SheetValue): Boolean {
        return true
    }
}
