package cn.com.torneren.app.driverassistant.ui.page.mission.components

import android.net.Uri

internal object ComposableSingletonsMissionSelectImageKt31 : (Uri) -> Unit {

    /**
     * No-op: the given Uri is ignored and nothing is kept.
     */
    override fun invoke(it: Uri) {}

}
