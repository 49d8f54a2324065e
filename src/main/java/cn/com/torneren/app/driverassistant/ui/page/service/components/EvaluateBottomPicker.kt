/*
 * Shows a rating sheet with a star score and an optional comment. EvaluateBottomPicker puts
 * EvaluateBottomPickerContent inside ServiceBottomSheet and closes the sheet after either button.
 * The content keeps the score and comment in its own remembered state and hands them out only on
 * submit. EvaluateFrame draws the title and stars, and takes the comment box and buttons as its
 * content.
 */
package cn.com.torneren.app.driverassistant.ui.page.service.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography

private const val TAG = "EvaluateBottomPicker"

/**
 * 服务评价面板：选择星级并填写评价意见（选填）。提交或取消后面板关闭。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EvaluateBottomPicker(showDialog: MutableState<Boolean>, onSubmit: (Int, String) -> Unit) {
    // The sheet is composed only while the flag is true, so each opening starts with fresh input.
    ServiceBottomSheet(showDialog) {
        // The caller's onSubmit runs first and the sheet closes afterwards, so the caller gets the
        // values before the content leaves composition; cancel only closes.
        EvaluateBottomPickerContent(
            onSubmit = { score, comment ->
                onSubmit(score, comment)
                showDialog.value = false
            },
            onCancel = { showDialog.value = false }
        )
    }
}

/**
 * Kept apart from the sheet so the preview can render it without a ModalBottomSheet. Starts at
 * five stars; tapping a star sets the score to its position (1 to 5).
 */
@Composable
fun EvaluateBottomPickerContent(onSubmit: (Int, String) -> Unit, onCancel: () -> Unit) {
    // Both values are remembered inside the content, so they survive recomposition but reset when
    // the content is composed again.
    val rating = remember { mutableIntStateOf(5) }
    val comment = remember { mutableStateOf("") }
    // EvaluateFrame gets the current score to draw and reports a tapped star through onStar, which
    // writes it back here; the text field and buttons are its trailing content.
    EvaluateFrame("服务评价", rating.intValue, onStar = { rating.intValue = it }) {
        OutlinedTextField(
            value = comment.value,
            onValueChange = { comment.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp),
            textStyle = Typography.label,
            placeholder = {
                Text("请输入您的评价意见（选填）", color = ColorSchema.textDisabled2, style = Typography.label)
            },
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                unfocusedBorderColor = ColorSchema.line,
                focusedBorderColor = ColorSchema.primary,
            ),
        )

        Spacer(modifier = Modifier.height(24.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both buttons take weight 1f, so together with the 16dp spacer between them they
            // split the row width equally.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .clickable(onClick = onCancel),
                shape = RoundedCornerShape(100.dp),
                color = ColorSchema.textDisabled2.copy(alpha = 0.1f),
                border = BorderStroke(1.dp, ColorSchema.textDisabled2.copy(alpha = 0.5f)),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text("取消", color = ColorSchema.textSecondary, style = Typography.label)
                }
            }
            Spacer(modifier = Modifier.width(16.dp))
            // Sends the score as it stands, which is 5 if no star was tapped, and the comment as
            // typed, which may be empty.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .clickable { onSubmit(rating.intValue, comment.value) },
                shape = RoundedCornerShape(100.dp),
                color = MaterialTheme.colorScheme.primary,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text("提交", color = ColorSchema.white, style = Typography.label)
                }
            }
        }
    }
}

@Preview
@Composable
fun EvaluateBottomPickerContentPreview() {
    DriverAssistantTheme {
        // In the preview both callbacks are empty, so the buttons do nothing.
        EvaluateBottomPickerContent({ _, _ -> }, {})
    }
}
