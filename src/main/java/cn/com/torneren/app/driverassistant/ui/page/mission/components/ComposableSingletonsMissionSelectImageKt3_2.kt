package cn.com.torneren.app.driverassistant.ui.page.mission.components

internal object `ComposableSingletons$MissionSelectImageKt$3$2` : () -> Unit {

    /**
     * No-op callback: invoking it has no effect.
     */
    override fun invoke() {}

}
