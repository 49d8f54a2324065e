/*
 * Draws a text input that sits inside a rounded, bordered surface, with an optional toggle that
 * shows or hides a password. The caller owns the text: each edit goes out through the change
 * callback, and the field shows whatever value is passed back in. Only the show-password flag is
 * kept inside the composable, and it decides both the masking and which eye icon appears. A
 * preview renders the plain, read-only and password variants.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme

/**
 * The default colors give the container and the indicator the background color, so the field's own
 * underline blends in and the outline comes only from the surface border. Arguments other than
 * isPassword, the shape and the border go straight to the inner TextField.
 */
@Composable
fun BigOneInput(
    value: String,
    placeholder: (@Composable () -> Unit)? = null,
    isPassword: Boolean = false,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    colors: TextFieldColors = TextFieldDefaults.colors(
        unfocusedContainerColor = MaterialTheme.colorScheme.background,
        focusedContainerColor = MaterialTheme.colorScheme.background,
        unfocusedPlaceholderColor = MaterialTheme.colorScheme.background,
        focusedPlaceholderColor = MaterialTheme.colorScheme.background,
        unfocusedIndicatorColor = MaterialTheme.colorScheme.background,
        focusedIndicatorColor = MaterialTheme.colorScheme.background,
    ),
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = true,
    enabled: Boolean = true,
) {
    // This flag is remembered, so it survives recomposition and belongs to this call site only. It
    // starts false, which means a password field opens masked.
    var isShowPassword = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(10.dp)
    val border = BorderStroke(1.dp, ColorSchema.surfaceBorder)
    // In read-only mode the alpha is added after the caller's modifier, so the whole box, border
    // included, draws at half opacity.
    Surface(
        modifier = modifier.then(if (readOnly) Modifier.alpha(0.5f) else Modifier),
        shape = shape,
        color = MaterialTheme.colorScheme.background,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = border,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The field keeps no text of its own. If the callback does not feed the new string
            // back into value, typing leaves the shown text unchanged.
            TextField(
                textStyle = textStyle,
                value = value,
                onValueChange = {
                    onValueChange.invoke(it)
                },
                modifier = Modifier.fillMaxSize(),
                singleLine = singleLine,
                enabled = enabled,
                placeholder = placeholder,
                readOnly = readOnly,
                visualTransformation = if (isPassword && !isShowPassword.value) {
                    // Masking applies only when isPassword is true and the reveal flag is off. For
                    // example, the value "admin" shows as five bullet characters until the eye
                    // icon is tapped.
                    PasswordVisualTransformation()
                } else {
                    VisualTransformation.None
                },
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                colors = colors,
                suffix = {
                    if (isPassword) {
                        // The icon shows the action a tap will take. While the text is revealed,
                        // the closed eye sets the flag back to false, and while it is masked, the
                        // open eye sets it to true. Either change recomposes the field with the
                        // other transformation.
                        if (isShowPassword.value) {
                            Icon(
                                painterResource(cn.com.torneren.app.driverassistant.R.drawable.eye_close),
                                contentDescription = "close",
                                modifier = Modifier
                                    .size(20.dp)
                                    .absoluteOffset(3.dp)
                                    .clickable { isShowPassword.value = false },
                                tint = ColorSchema.textDisabled,
                            )
                        } else {
                            Icon(
                                painterResource(cn.com.torneren.app.driverassistant.R.drawable.eye_open),
                                contentDescription = "open",
                                modifier = Modifier
                                    .size(20.dp)
                                    .absoluteOffset(3.dp)
                                    .clickable { isShowPassword.value = true },
                                tint = ColorSchema.textDisabled,
                            )
                        }
                    }
                }
            )
        }
    }
}

/**
 * Stacks the three variants at a fixed 40dp height so they can be compared side by side. The
 * placeholder Text sets its own color, so the default placeholder colors, which match the
 * background, do not hide it.
 */
@Preview
@Composable
fun BigOneInputPreview() {
    DriverAssistantTheme {
        Column {
            BigOneInput(
                value = "",
                placeholder = {
                    Text(
                        text = "Hello, World",
                        modifier = Modifier.fillMaxSize(),
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 23.1.sp,
                        color = ColorSchema.textPlaceHolder
                    )
                },
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = 10.dp)
                    .height(40.dp)
            )
            // Shows the faded read-only look with a value and no placeholder.
            BigOneInput(
                "2323",
                readOnly = true,
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = 10.dp)
                    .height(40.dp)
            )
            // Because onValueChange here ignores input, this preview only demonstrates the mask
            // and the eye toggle. Edits are not shown.
            BigOneInput(
                value = "admin",
                onValueChange = {},
                readOnly = false,
                isPassword = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = 10.dp)
                    .height(40.dp)
            )
        }
    }
}
