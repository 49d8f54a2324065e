/*
 * Renders three labelled OrderInfoItem rows from the user state (name, phone and identity number),
 * stacked top to bottom and separated by full-width 1dp dividers in the theme's line color.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.com.torneren.app.driverassistant.ui.page.my.components.OrderInfoItem
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.utils.maskRange
import cn.com.torneren.app.driverassistant.vm.UserState

/**
 * Reading userStatus.value inside the items makes the column recompose when the state changes. The
 * identity number is shown only after passing through maskRange(6, 13).
 */
@Composable
fun UserInfoColumn(userStatus: State<UserState>) {
    // The column holds no state of its own, so its text changes only when the state holder
    // provides a new UserState.
    Column(
        modifier = Modifier.padding(16.dp, 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 姓名
        OrderInfoItem("姓名", userStatus.value.userName)
        // The divider's 8dp vertical padding adds space above and below the 1dp line, so adjacent
        // rows don't touch.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp, 8.dp),
            thickness = 1.dp,
            color = ColorSchema.line
        )
        // 联系方式
        OrderInfoItem("联系方式", userStatus.value.userTel)
        // This divider repeats the one above, so change both together if spacing or color changes.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp, 8.dp),
            thickness = 1.dp,
            color = ColorSchema.line
        )
        // 身份证号
        OrderInfoItem("身份证号", userStatus.value.identity.maskRange(6, 13))
    }
}
