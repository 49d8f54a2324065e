/*
 * Exposes the bottom navigation selection as a read-only StateFlow, which setSelectId updates.
 */
package cn.com.torneren.app.driverassistant.vm

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BottomNavViewModel : ViewModel() {

    companion object {
        /**
         * Lives in the companion object, so all instances share one selection.
         */
        private val _state = MutableStateFlow(BottomNavStat())
    }

    val state: StateFlow<BottomNavStat> get() = _state

    fun setSelectId(sId: Int) {
        _state.value = _state.value.copy(selectId = sId)
    }

}
