/*
 * Each invoke pops the current destination off the given controller's back stack and ignores the
 * returned Boolean.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.navigation.NavHostController

internal class MileageNavBackAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
