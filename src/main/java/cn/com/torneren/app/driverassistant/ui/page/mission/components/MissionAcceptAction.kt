/*
 * Wraps accepting one bound mission as a no-argument function, so it can be passed anywhere a ()
 * -> Unit is expected.
 */
package cn.com.torneren.app.driverassistant.ui.page.mission.components

import cn.com.torneren.app.driverassistant.api.Mission
import cn.com.torneren.app.driverassistant.vm.MissionViewModel

class MissionAcceptAction(
    private val vm: MissionViewModel,
    private val mission: Mission,
) : () -> Unit {

    override operator fun invoke() {
        // Each call forwards the same mission given at construction to the view model.
        vm.accept(mission)
    }
}
