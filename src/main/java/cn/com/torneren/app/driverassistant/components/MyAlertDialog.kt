/*
 * Shows a themed Material 3 alert dialog whose icon, fallback title and confirm-text colour are
 * chosen from an integer type code. The caller supplies the body and the optional confirm and
 * cancel callbacks. MyAlertDialog fills each AlertDialog slot from these inputs, and the preview
 * renders one info-style use inside the app theme.
 */
package cn.com.torneren.app.driverassistant.components

import android.text.TextUtils
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography

// type: 2 = error, 3 = warning, anything else = info
@Composable
fun MyAlertDialog(
    type: Int = 1,
    title: String = "",
    onConfirm: (() -> Unit)? = null,
    confirmText: String = "确定",
    onCancel: (() -> Unit)? = null,
    cancelText: String = "取消",
    content: @Composable () -> Unit
) {
    // onDismissRequest does nothing, so tapping outside or pressing back leaves the dialog open.
    // It goes away only when the caller stops composing it, typically from onConfirm or onCancel.
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            if (onConfirm != null) {
                // A null onConfirm leaves the confirm slot empty, so no confirm button is drawn.
                TextButton(onClick = { onConfirm() }) {
                    // Only type 2 picks the error colour; type 3 and every other value use
                    // primary, so type 1 gives primary.
                    val colorSet = when (type) {
                        2 -> ColorSchema.error
                        3 -> ColorSchema.primary
                        else -> ColorSchema.primary
                    }
                    Text(confirmText, style = Typography.input, color = colorSet)
                }
            }
        },
        dismissButton = {
            if (onCancel != null) {
                // The cancel text sets no colour, so it takes the TextButton default content
                // colour.
                TextButton(onClick = { onCancel() }) {
                    Text(cancelText, style = Typography.input)
                }
            }
        },
        icon = {
            when (type) {
                // Types 2 and 3 both show the Warning icon and differ only in tint and content
                // description.
                2 -> Icon(
                    Icons.Default.Warning,
                    "error",
                    tint = ColorSchema.error
                )
                3 -> Icon(
                    Icons.Default.Warning,
                    "warning",
                    tint = ColorSchema.primary
                )
                else -> Icon(Icons.Default.Info, "info", tint = ColorSchema.primary)
            }
        },
        title = {
            when (type) {
                // TextUtils.isEmpty treats the default empty title as missing and swaps in a
                // built-in title for each type, so type 2 with title "" shows the built-in error
                // title.
                2 ->
                    Text(
                        if (TextUtils.isEmpty(title)) "错误" else title,
                        fontWeight = FontWeight.Bold,
                        style = Typography.navTitle
                    )
                3 ->
                    Text(
                        if (TextUtils.isEmpty(title)) "警告" else title,
                        fontWeight = FontWeight.Bold,
                        style = Typography.navTitle
                    )
                else ->
                    Text(
                        if (TextUtils.isEmpty(title)) "提醒" else title,
                        fontWeight = FontWeight.Bold,
                        style = Typography.navTitle
                    )
            }
        },
        text = content,
        shape = RoundedCornerShape(10.dp),
        containerColor = ColorSchema.white
    )
}

@Preview(name = "提示弹出框")
@Composable
fun MyAlertDialogPreview() {
    DriverAssistantTheme {
        // type defaults to 1, so this takes the info branch: Info icon, primary confirm text and
        // the given title. With no onCancel, no cancel button appears.
        MyAlertDialog(title = "温馨提示", onConfirm = {}) {
            Text("确认要退出登录吗？")
        }
    }
}
