/*
 * Saves the current filter selections to the view model, then runs the caller's onConfirm
 * callback. The sets are read from their MutableState holders when invoked, so the saved values
 * are the latest edits.
 */
package cn.com.torneren.app.driverassistant.ui.page.my.components

import androidx.compose.runtime.MutableState
import cn.com.torneren.app.driverassistant.vm.UserViewModel

class ConfirmOrderFilterAction(
    private val userViewModel: UserViewModel,
    private val onConfirm: () -> Unit,
    private val cargoIds: MutableState<Set<Int>>,
    private val senderIds: MutableState<Set<Int>>,
    private val receiverIds: MutableState<Set<Int>>,
) : () -> Unit {

    override fun invoke() {
        userViewModel.setOrderFilterIds(FilterSelectedIds(
            cargoIds = cargoIds.value,
            senderIds = senderIds.value,
            receiverIds = receiverIds.value,
        ))
        // Runs after the save, so onConfirm already sees the new filter ids.
        onConfirm.invoke()
    }
}
