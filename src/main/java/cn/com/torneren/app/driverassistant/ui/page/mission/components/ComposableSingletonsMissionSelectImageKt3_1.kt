package cn.com.torneren.app.driverassistant.ui.page.mission.components

import android.net.Uri

internal object `ComposableSingletons$MissionSelectImageKt$3$1` : (Uri) -> Unit {

    /**
     * No-op: the given Uri is ignored and nothing is kept.
     */
    override fun invoke(it: Uri) {}

}
