/*
 * Shared Compose building blocks: hairline spacers, a slot-based dialog with a text-and-buttons
 * overload on top of it, and a labelled progress bar. The string Dialog turns its message into a
 * Text and its button labels into a row, then hands both to the slot Dialog, which lays them out
 * through DialogContent. Its onDismiss receives true only from the confirm button and false from
 * the cancel button or an outside dismiss request. Progress stacks two identical labels and clips
 * the upper, filled one with ProgressShape, so the text colour switches where the fill ends.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography

val PAGE_PADDING = 20.dp

val CARD_PADDING = 16.dp

@Composable
fun Spacer(modifier: Modifier = Modifier, width: Dp = 0.5.dp, height: Dp = 0.5.dp) {
    androidx.compose.foundation.layout.Spacer(modifier = modifier.size(width = width, height = height))
}

@Composable
fun Line(modifier: Modifier = Modifier, color: Color = ColorSchema.stroke) {
    // A Spacer with a background, so its thickness is Spacer's 0.5dp default unless the modifier
    // stretches one side.
    Spacer(
        modifier = modifier.background(color = color)
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Dialog(
    title: String,
    message: @Composable () -> Unit,
    open: Boolean,
    textWidth: Dp? = null,
    buttons: (@Composable () -> Unit)? = null,
    onDismiss: (Boolean) -> Unit,
) {
    // Nothing is composed while open is false, so the caller's state alone controls visibility; a
    // dismiss request from outside the card reports false, like cancel.
    if (open) {
        BasicAlertDialog(
            onDismissRequest = { onDismiss(false) }
        ) {
            Surface(
                shape = RoundedCornerShape(10.dp),
                color = ColorSchema.white
            ) {
                DialogContent(title, message, buttons)
            }

        }
    }
}

/**
 * Title and message padded inside the dialog card, with the buttons row, when given, below them
 * at full width.
 */
@Composable
private fun DialogContent(
    title: String,
    message: @Composable () -> Unit,
    buttons: (@Composable () -> Unit)?,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(top = 24.dp, start = 24.dp, end = 24.dp),
            style = Typography.title,
        )
        // The title has no bottom padding, so this box's 24dp top padding is the gap between title
        // and message.
        Box(
            modifier = Modifier.padding(24.dp),
        ) {
            message()
        }
        // With no buttons the column ends at the padded message.
        buttons?.invoke()
    }
}

/**
 * Passing null for a button label hides that button; with both null no divider or button row is
 * drawn at all.
 */
@Composable
fun Dialog(
    title: String,
    message: String,
    open: Boolean,
    confirmButton: String? = "确定",
    cancelButton: String? = "取消",
    confirmButtonColor: Color = ColorSchema.primary,
    onDismiss: (Boolean) -> Unit,
) {
    Dialog(
        title = title,
        message = {
            Text(
                text = message,
                style = Typography.label,
            )
        },
        open = open,
        buttons = {
            if (cancelButton != null || confirmButton != null) {
                // Full-width divider separating the message from the button row.
                Line(
                    modifier = Modifier.fillMaxWidth(),
                )
                Row(
                    modifier = Modifier.height(48.dp)
                ) {
                    // Each present button takes weight 1, so two buttons split the row in half and
                    // a single one spans it.
                    cancelButton?.let {
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clickable { onDismiss(false) },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = it,
                                color = ColorSchema.textSecondary,
                                style = Typography.small.copy(fontWeight = FontWeight.Bold)
                            )
                        }
                    }

                    // The vertical divider only appears when both buttons exist, keeping a lone
                    // button free of a stray line.
                    if (cancelButton != null && confirmButton != null) {
                        Line(
                            modifier = Modifier.fillMaxHeight()
                        )
                    }

                    // Only this button reports true, which callers can treat as confirmation.
                    confirmButton?.let {
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clickable { onDismiss(true) },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = it,
                                color = confirmButtonColor,
                                style = Typography.small.copy(fontWeight = FontWeight.Bold)
                            )
                        }
                    }
                }
            }
        },
        onDismiss = onDismiss,
    )
}

@Preview
@Composable
private fun DialogPreview() {
    // Preview with both buttons, the confirm label overridden.
    Dialog("对话框", "这是一个对话框", true, confirmButton = "确认删除", onDismiss = {})
}

@Preview
@Composable
private fun LongTextDialogPreview() {
    Dialog(
        title = "对话框",
        message = "这是一个对话框，这是一个对话框，这是一个对话框，这是一个对话框",
        open = true,
        confirmButton = "确认删除",
        onDismiss = {}
    )
}

/**
 * Small-sized message followed by the percentage in the larger bold title size; percent is a 0..1
 * fraction, so 0.46 gives " 46.00%" with the leading space separating it from the message.
 */
private fun buildProgressString(message: String, percent: Float): AnnotatedString {
    return buildAnnotatedString {
        withStyle(SpanStyle(fontSize = Typography.small.fontSize)) {
            append(message)
        }
        withStyle(
            SpanStyle(
                fontSize = Typography.title.fontSize,
                fontWeight = FontWeight.Bold,
            )
        ) {
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            append(" %.2f".format(100 * percent))
            append("%")
        }
    }
}

/**
 * Keeps the left percent (0..1) of the width, so a clipped layer shows the completed part.
 */
private class ProgressShape(private val percent: Float) : Shape {
    /**
     * Width is scaled by percent, e.g. 0.46 on a 300px bar keeps x from 0 to 138 at full height.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        return Outline.Rectangle(Rect(0f, 0f, size.width * percent, size.height))
    }
}

@Composable
fun Progress(percent: Float, message: String) {
    // Clipping the outer box to a circle shape rounds both layers' ends, since the fill's
    // rectangle is cut by this outline too.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .clip(CircleShape),
    ) {
        // Track layer: faint tinted background with the label in a dim colour, visible wherever
        // the fill has not reached.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorSchema.primary.copy(alpha = 0.1f))
        ) {
            Text(
                text = buildProgressString(message, percent),
                modifier = Modifier.align(Alignment.Center),
                color = ColorSchema.textDisabled2,
            )
        }

        // Filled layer clipped to the completed fraction, drawn over the track
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(ProgressShape(percent))
                .background(ColorSchema.primary)
        ) {
            // Same string and centring as the track label, so the two texts overlap exactly and
            // the white copy shows only inside the clipped fill.
            Text(
                text = buildProgressString(message, percent),
                modifier = Modifier.align(Alignment.Center),
                color = ColorSchema.white,
            )
        }
    }
}

@Preview
@Composable
private fun ProgressPreview() {
    // Preview at 46%, where the label straddles the edge of the fill.
    Progress(0.46f, "正在刷写")
}
