package cn.com.torneren.app.driverassistant.ui.page.mission.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import cn.com.torneren.app.driverassistant.ui.theme.Typography

/**
 * One shared lambda, created on first access. Only the text style is set here, so color and
 * placement come from where it is shown.
 */
internal object ComposableSingletonsMissionSelectImageKt1 {

    // 相机权限提示
    val lambda1: @Composable () -> Unit = {
        Text(
            "\u4e3a\u4e86\u62cd\u7167\u529f\u80fd\u7684\u6b63\u5e38\u4f7f\u7528\uff0c\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u5f00\u542f\u76f8\u673a\u6743\u9650",
            style = Typography.label
        )
    }

}
