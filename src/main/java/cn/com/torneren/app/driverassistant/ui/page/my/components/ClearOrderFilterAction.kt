/*
 * Resets the cargo, sender and receiver filter selections held in Compose state to empty sets, so
 * anything reading them sees no selection.
 */
package cn.com.torneren.app.driverassistant.ui.page.my.components

import androidx.compose.runtime.MutableState

class ClearOrderFilterAction(
    private val cargoIds: MutableState<Set<Int>>,
    private val senderIds: MutableState<Set<Int>>,
    private val receiverIds: MutableState<Set<Int>>,
) : () -> Unit {

    override fun invoke() {
        cargoIds.value = emptySet()
        senderIds.value = emptySet()
        receiverIds.value = emptySet()
    }
}
