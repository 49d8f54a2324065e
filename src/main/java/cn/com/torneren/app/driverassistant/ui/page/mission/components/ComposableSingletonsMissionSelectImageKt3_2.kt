package cn.com.torneren.app.driverassistant.ui.page.mission.components

internal object ComposableSingletonsMissionSelectImageKt32 : () -> Unit {

    /**
     * No-op callback: invoking it has no effect.
     */
    override fun invoke() {}

}
