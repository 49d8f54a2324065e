/*
 * Compose text field drawn as an underlined line, for plain or password entry. A BasicTextField's
 * decorationBox lays out an optional label, the placeholder beneath the inner field, an optional
 * eye toggle and a divider. The caller owns the text through value and onValueChange; the reveal
 * flag for passwords is the only state kept here. One text style drives the title, placeholder and
 * input, so they match.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography

/**
 * Text input drawn as a line: optional title above, the text with its placeholder, and a divider
 * below. A password input is masked, with an eye icon that reveals it.
 */
@Composable
fun InputLine(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String? = null,
    title: String? = null,
    isPwdInput: Boolean = false,
    fontBoldTitle: Boolean = true,
    style: TextStyle? = null,
    label: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    modifier: Modifier = Modifier,
    singleLine: Boolean = true,
) {
    // Starts masked; the revealed state resets when the input leaves the composition.
    val isShowPassword = remember { mutableStateOf(false) }
    // Typography.label applies when no style is passed; the title reuses the same style and
    // changes only its weight.
    val textStyle = style ?: Typography.label
    Column(modifier = modifier) {
        // With no title, the field starts at the top of the column.
        if (title != null) {
            Text(
                text = title,
                style = textStyle,
                fontWeight = if (fontBoldTitle) FontWeight.Bold else FontWeight.Normal,
            )
        }
        // value and onValueChange pass straight through, so the field shows exactly what the
        // caller holds.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            visualTransformation = if (isPwdInput && !isShowPassword.value) {
                // Only the display is masked; value and onValueChange still carry the plain text.
                PasswordVisualTransformation()
            } else {
                // Non-password inputs, and passwords once revealed, show the text as typed.
                VisualTransformation.None
            },
            decorationBox = { innerTextField ->
                Column {
                    // Unlike the title, the label sits inside the decoration box, above the text
                    // row.
                    if (label != null) {
                        Text(text = label, style = Typography.tiny)
                    }
                    // Under a title the padding is smaller, so title and field fit a field-sized
                    // caller (AddVehicleDialog gives each about 53 dp).
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = if (title == null) 12.dp else 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Weight 1 gives the text all the width the 20dp icon leaves.
                        Box(modifier = Modifier.weight(1f)) {
                            // The placeholder shows only while the input is empty.
                            if (value.isEmpty() && placeholder != null) {
                                Text(
                                    text = placeholder,
                                    style = textStyle,
                                    color = ColorSchema.textPlaceHolder,
                                )
                            }
                            // Drawn after the placeholder in the same Box, so the cursor sits over
                            // the placeholder's start.
                            innerTextField()
                        }
                        // A tap on the icon flips isShowPassword, and the field recomposes with
                        // the other transformation.
                        if (isPwdInput) {
                            // The icon shows the action a tap takes: the closed eye hides the
                            // revealed text, the open eye reveals the masked text.
                            Icon(
                                painterResource(
                                    if (isShowPassword.value) R.drawable.eye_close else R.drawable.eye_open
                                ),
                                contentDescription = if (isShowPassword.value) "close" else "open",
                                modifier = Modifier
                                    .size(20.dp)
                                    .clickable { isShowPassword.value = !isShowPassword.value },
                                tint = ColorSchema.textDisabled,
                            )
                        }
                    }
                    // The divider spans the full width under the text row, inside the decoration.
                    Line(modifier = Modifier.fillMaxWidth(), color = ColorSchema.line)
                }
            },
        )
    }
}

@Preview
@Composable
fun InputLinePreview() {
    // Preview of the sample phone input in the app theme.
    DriverAssistantTheme(content = ComposableSingletonsInputLineKt.samplePhoneInput)
}
