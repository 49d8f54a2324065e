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
     * Each lambda is built once, when this object is first accessed, and the same instance is then
     * shared.
     */
    val lambda_1: @Composable () -> Unit = missionItemContent1()

    /**
     * Suffixes do not match content numbers: lambda_2 to lambda_9 hold contents 4 to 11, while
     * lambda_10 and lambda_11 hold 2 and 3.
     */
    val lambda_2: @Composable () -> Unit = missionItemContent4()

    val lambda_3: @Composable () -> Unit = missionItemContent5()

    val lambda_4: @Composable () -> Unit = missionItemContent6()

    val lambda_5: @Composable () -> Unit = missionItemContent7()

    val lambda_6: @Composable () -> Unit = missionItemContent8()

    val lambda_7: @Composable () -> Unit = missionItemContent9()

    val lambda_8: @Composable () -> Unit = missionItemContent10()

    val lambda_9: @Composable () -> Unit = missionItemContent11()

    val lambda_10: @Composable () -> Unit = missionItemContent2()

    val lambda_11: @Composable () -> Unit = missionItemContent3()

}

// The contents are numbered in MissionItem's source order: the close dialog's body, the action
// buttons' labels (CREATED 返回 and 接单运输, ACCEPTED 关闭 and 确认发车, TRANSPORTING 确认到达, 接单运输
// without a task), then the four previews' bodies.
private fun missionItemContent1(): @Composable () -> Unit = {}

private fun missionItemContent2(): @Composable () -> Unit = {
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

private fun missionItemContent3(): @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "接单运输",
            style = Typography.small
        )
    }
}

private fun missionItemContent4(): @Composable () -> Unit = {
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

private fun missionItemContent5(): @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "确认发车",
            style = Typography.small
        )
    }
}

private fun missionItemContent6(): @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "确认到达",
            style = Typography.small
        )
    }
}

private fun missionItemContent7(): @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "接单运输",
            style = Typography.small
        )
    }
}

private fun missionItemContent8(): @Composable () -> Unit = {}

private fun missionItemContent9(): @Composable () -> Unit = {}

private fun missionItemContent10(): @Composable () -> Unit = {}

private fun missionItemContent11(): @Composable () -> Unit = {}
