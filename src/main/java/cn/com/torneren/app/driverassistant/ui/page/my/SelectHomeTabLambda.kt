/*
 * Callback that LoginClickLambda passes to UserViewModel.login; it sets the bottom navigation's
 * selected id to 1.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import cn.com.torneren.app.driverassistant.vm.BottomNavViewModel

internal class SelectHomeTabLambda(private val navViewModel: BottomNavViewModel) :
    () -> Unit {
    override fun invoke() {
        navViewModel.setSelectId(1)
    }
}
