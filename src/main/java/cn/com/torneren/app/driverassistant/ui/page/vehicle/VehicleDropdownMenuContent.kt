/*
 * Builds the entries of a vehicle dropdown menu, one per vehicle in the current user state.
 * Choosing an entry makes that vehicle active through the view model and then closes the menu. The
 * menu is closed by writing false to the showDropDown state that the caller also reads.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.com.torneren.app.driverassistant.vm.UserState
import cn.com.torneren.app.driverassistant.vm.UserViewModel

/**
 * Content extends ColumnScope, so it can only be called where a column scope is available, such as
 * a dropdown menu's content lambda.
 */
private class VehicleDropdownMenuContent constructor(private val userState: State<UserState>, private val userViewModel: UserViewModel, private val showDropDown: MutableState<Boolean>) {
    @Composable
    public fun ColumnScope.Content() {
        // The list is read during composition, so a changed vehicle list recomposes the entries.
        // An empty list shows no items.
        for (vehicle in userState.value.vehicleList) {
            DropdownMenuItem(text = @Composable() {
            },
                onClick = {
                    userViewModel.setActiveVehicle(vehicle)
                    showDropDown.value = false
                },
                modifier = Modifier.height(36.dp),
                contentPadding = PaddingValues(horizontal = 4.dp),
            )
        }
    }

}
