@file:Suppress("ktlint:standard:filename")

package cn.com.torneren.app.driverassistant.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import cn.com.torneren.app.driverassistant.ui.theme.Typography

object ComposableSingletonsMyAlertDialogKt {
    internal val logoutQuestion: @Composable () -> Unit = {
        Text(
            text = "您确定要登出该账号么？",
            style = Typography.label,
        )
    }

    /**
     * Body text comes from logoutQuestion; both callbacks are no-ops, so dismiss and confirm have no
     * effect here.
     */
    internal val logoutDialog: @Composable () -> Unit = {
        MyAlertDialog(
            type = 3,
            title = "登出提醒",
            onCancel = {
            },
            onConfirm = {
            },
            content = logoutQuestion,
        )
    }
}
