package cn.com.torneren.app.driverassistant.ui.page.mission.components

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp

import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema

/**
 * ComposableSingletons 变量缓存
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object ComposableSingletonsMissionLoadedKt {

    // 删除图标 缓存
    val deleteIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.close),
            contentDescription = "Del button",
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified
        )
    }

    // 拖动按钮 缓存
    val dragHandle: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle(color = ColorSchema.bottomSheetHandle)
    }

}
