/*
 * Lets UserViewModel pass a callback to the main thread: it launches a separate coroutine in
 * viewModelScope and calls onSuccess there on Dispatchers.Main.
 */
package cn.com.torneren.app.driverassistant.vm

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal inline fun UserViewModel.userDeleteOnSuccess(
    crossinline onSuccess: () -> Unit
) {
    viewModelScope.launch {
        withContext(Dispatchers.Main) {
            onSuccess()
        }
    }
}
