/*
 * Holds composable lambdas for the mission item's dialog, buttons and previews. Each one is built
 * once by a private top-level factory when the object is first accessed, so callers reuse the same
 * instance on every recomposition instead of allocating a new lambda. All button labels share one
 * shape: a Box centering a Text in Typography.small. The back and close labels tint that text with
 * ColorSchema.gray, and the others keep the default text color.
 */
package cn.com.torneren.app.driverassistant.ui.page.mission.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography

/**
 * ComposableSingletons 变量缓存
 */
internal object ComposableSingletonsMissionItemKt {

    /**
     * closeDialogContent returns an empty lambda, so any slot given this value emits no UI.
     */
    val closeDialogBody: @Composable () -> Unit = closeDialogContent()

    val closeButtonLabel: @Composable () -> Unit = closeButtonContent()

    val departButtonLabel: @Composable () -> Unit = departButtonContent()

    val arriveButtonLabel: @Composable () -> Unit = arriveButtonContent()

    val acceptWithoutTaskButtonLabel: @Composable () -> Unit = acceptWithoutTaskButtonContent()

    val preview1Body: @Composable () -> Unit = preview1Content()

    val preview2Body: @Composable () -> Unit = preview2Content()

    val preview3Body: @Composable () -> Unit = preview3Content()

    val preview4Body: @Composable () -> Unit = preview4Content()

    val backButtonLabel: @Composable () -> Unit = backButtonContent()

    val acceptButtonLabel: @Composable () -> Unit = acceptButtonContent()

}

// The contents in MissionItem's source order: the close dialog's body, the action buttons' labels
// (CREATED 返回 and 接单运输, ACCEPTED 关闭 and 确认发车, TRANSPORTING 确认到达, 接单运输 without a
// task), then the four previews' bodies.
private fun closeDialogContent(): @Composable () -> Unit = {}

/**
 * The Box has no modifier, so it takes the Text's size unless the parent imposes minimum
 * constraints; only then does Center move the text.
 */
private fun backButtonContent(): @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "返回",
            color = ColorSchema.gray,
            style = Typography.small
        )
    }
}

private fun acceptButtonContent(): @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "接单运输",
            style = Typography.small
        )
    }
}

private fun closeButtonContent(): @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "关闭",
            color = ColorSchema.gray,
            style = Typography.small
        )
    }
}

private fun departButtonContent(): @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "确认发车",
            style = Typography.small
        )
    }
}

private fun arriveButtonContent(): @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "确认到达",
            style = Typography.small
        )
    }
}

/**
 * This gives the same text and style as acceptButtonContent but is a separate lambda, so changing
 * one label leaves the other unchanged.
 */
private fun acceptWithoutTaskButtonContent(): @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "接单运输",
            style = Typography.small
        )
    }
}

/**
 * Every preview factory returns an empty lambda, so the four preview bodies render nothing.
 */
private fun preview1Content(): @Composable () -> Unit = {}

private fun preview2Content(): @Composable () -> Unit = {}

private fun preview3Content(): @Composable () -> Unit = {}

private fun preview4Content(): @Composable () -> Unit = {}
