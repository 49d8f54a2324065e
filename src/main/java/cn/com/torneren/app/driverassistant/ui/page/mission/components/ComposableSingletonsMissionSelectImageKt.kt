/*
 * Holds shared composable lambdas, a hint Text and empty content, along with two object callbacks
 * that ignore their calls. Callers can then pass the same instances every time instead of new
 * lambdas.
 */
package cn.com.torneren.app.driverassistant.ui.page.mission.components

import android.net.Uri
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import cn.com.torneren.app.driverassistant.ui.theme.Typography

/**
 * Shared lambdas, created on first access.
 */
internal object ComposableSingletonsMissionSelectImageKt {

    // 相机权限提示. Only the text style is set here, so color and placement come from where it is
    // shown.
    val cameraPermissionHint: @Composable () -> Unit = {
        Text(
            "\u4e3a\u4e86\u62cd\u7167\u529f\u80fd\u7684\u6b63\u5e38\u4f7f\u7528\uff0c\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u5f00\u542f\u76f8\u673a\u6743\u9650",
            style = Typography.label
        )
    }

    /**
     * Empty composable: invoking it emits no UI at all.
     */
    val emptyContent: @Composable () -> Unit = {}

}

/**
 * A singleton object rather than a lambda, so parameters holding it compare equal across
 * recompositions.
 */
internal object NoOpOnSelected : (Uri) -> Unit {

    /**
     * No-op: the given Uri is ignored and nothing is kept.
     */
    override fun invoke(it: Uri) {}

}

/**
 * The same pattern for dismissal: one shared object whose call does nothing.
 */
internal object NoOpOnDismiss : () -> Unit {

    /**
     * No-op callback: invoking it has no effect.
     */
    override fun invoke() {}

}
