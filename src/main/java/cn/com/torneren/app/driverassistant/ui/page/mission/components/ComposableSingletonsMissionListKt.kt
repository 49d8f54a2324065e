package cn.com.torneren.app.driverassistant.ui.page.mission.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController

import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.vm.MissionViewModel

/**
 * ComposableSingletons 变量缓存
 */
internal object ComposableSingletonsMissionListKt {

    // 搜索框占位提示 缓存
    val searchPlaceholder: @Composable () -> Unit = {
        Text(
            "\u8bf7\u8f93\u5165\u8d27\u7269\u540d\u79f0\u3001\u88c5\u8d27\u5730\u3001\u5378\u8d27\u5730",
            color = ColorSchema.textDisabled2,
            style = Typography.small
        )
    }

    // 收车 缓存
    val stopDrivingLabel: @Composable () -> Unit = {
        Text(
            "\u6536\u8f66",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = ColorSchema.primary,
            style = Typography.small
        )
    }

    // 预览 缓存
    val listPreview: @Composable () -> Unit = {
        MissionList(
            rememberNavController(),
            MissionViewModel(),
            Modifier.fillMaxSize()
        )
    }

}
