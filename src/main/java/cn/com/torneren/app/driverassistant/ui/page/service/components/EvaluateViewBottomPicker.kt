/*
 * Shows a read-only view of a submitted rating and comment inside a modal bottom sheet.
 * EvaluateViewBottomPicker hands the caller's showDialog state to ServiceBottomSheet, which
 * composes the sheet only while that state is true and writes false back when the sheet is
 * dismissed. Inside the sheet, EvaluateViewBottomPickerContent fills EvaluateFrame with the
 * comment text. It passes no star callback, so the stars only display the rating. A preview
 * renders the content with a rating of 3.
 */
package cn.com.torneren.app.driverassistant.ui.page.service.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography

private const val TAG = "EvaluateViewBottomPicker"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EvaluateViewBottomPicker(showDialog: MutableState<Boolean>, rating:Int, comment:String) {
    // The caller owns showDialog: setting it true opens the sheet, and dismissal sets it false, so
    // the same state object has to be set true again to reopen the sheet.
    ServiceBottomSheet(showDialog) {
        EvaluateViewBottomPickerContent(rating,comment)
    }
}

/**
 * The service pages' bottom sheet around content (EvaluateViewBottomPicker, EvaluateBottomPicker,
 * SiteBottomPicker).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServiceBottomSheet(showDialog: MutableState<Boolean>, content: @Composable () -> Unit) {
    // While the flag is false nothing is composed, so the remembered sheet state is dropped and a
    // fresh one is created each time the sheet reopens.
    if (showDialog.value) {
        // skipPartiallyExpanded opens the sheet straight to full height. Because
        // confirmValueChange accepts every change, swiping the sheet down is never blocked.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { true }
        )

        // 检查导航栏是否存在
        val navigationBarHeight = WindowInsets.navigationBars.getBottom(LocalDensity.current)
        // A positive inset, for example the height of a three-button bar, keeps the content above
        // the bar. A zero inset passes an all-zero WindowInsets instead of the navigation-bar
        // insets.
        val windowInsets = if (navigationBarHeight > 0) {
            WindowInsets.navigationBars
        } else {
            WindowInsets(0, 0, 0, 0)
        }

        // Every dismiss path, whether a scrim tap, back, or a swipe down, only clears showDialog.
        // The next recomposition then removes the sheet through the check above.
        ModalBottomSheet(
            onDismissRequest = { showDialog.value = false },
            sheetState = sheetState,
            windowInsets = windowInsets,

            shape = RoundedCornerShape(16.dp,16.dp,0.dp,0.dp),
            containerColor = MaterialTheme.colorScheme.background,
            dragHandle = { BottomSheetDefaults.DragHandle(color = ColorSchema.bottomSheetHandle) }
        ) {
            content()
        }
    }
}


@Composable
fun EvaluateViewBottomPickerContent(rating:Int, comment:String) {
    // No onStar is passed, so the stars cannot be tapped here and only show the given rating.
    EvaluateFrame("评价成功！", rating) {
        // This padding adds to the frame's own 20dp column padding, so the comment sits 40dp from
        // the sheet's edges.
        Text(
            comment,
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 0.dp)
            ,
            color = ColorSchema.textDisabled2,
            style = Typography.label
        )
    }
}

/**
 * A rating sheet's frame: the title, the five stars (tapping one reports its position, 1 to 5, to
 * onStar when given), then content.
 */
@Composable
fun EvaluateFrame(title: String, rating: Int, onStar: ((Int) -> Unit)? = null, content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        color = MaterialTheme.colorScheme.background) {
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // SpaceBetween has a single child here, so the title sits at the start of the row.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    title,
                    fontWeight = FontWeight.W600,
                    style = Typography.large
                )
            }
            Spacer(modifier = Modifier.height(32.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Star indices run from 0 to 4, and an index is filled when it is below rating.
                // With rating 3, stars 0 to 2 are filled and 3 and 4 are empty. A rating of 0 or
                // less fills none, and 5 or more fills all.
                for (star in 0 until 5) {
                    Icon(
                        painter = painterResource(
                            if (star < rating) R.drawable.start_selected else R.drawable.start_unselected,
                        ),
                        contentDescription = "Star ${star + 1}",
                        modifier = Modifier
                            .size(45.dp)
                            .then(if (onStar != null) Modifier.clickable { onStar(star + 1) } else Modifier),
                        tint = Color.Unspecified
                    )
                }
            }

            Spacer(modifier = Modifier.height(26.dp))

            content()

            // This fixed gap separates the content from the sheet's bottom edge. It is the last of
            // the fixed 32, 26 and 24dp gaps in the frame.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

@Preview
@Composable
fun EvaluateViewBottomPickerContentPreview() {
    // The theme wrapper supplies the MaterialTheme colours that EvaluateFrame's Surface reads.
    DriverAssistantTheme {
        Column (
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            EvaluateViewBottomPickerContent(3, "哈哈哈非凡大师")
        }
    }
}
