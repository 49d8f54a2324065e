/*
 * A vertical number picker built on a LazyColumn, plus a preview. The list state starts with the
 * given value's row first; one row of content padding shows that row in the middle of a three-row
 * window. On each recomposition the selected index is worked out from the scroll position and
 * reported through onValueChange when it changes. Once a scroll stops, an animated scroll lines
 * the selected row up again. Snap flinging and that alignment act on the same LazyListState.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import kotlinx.coroutines.launch

@Composable
fun CustomNumberPicker(
    value: Int,
    onValueChange: (Int) -> Unit,
    range: IntRange,
    modifier: Modifier = Modifier
) {
    // The value maps to its zero-based row, for example 32 in 0..100 gives row 32.
    val state = rememberLazyListState(initialFirstVisibleItemIndex = value - range.first)
    val coroutineScope = rememberCoroutineScope()
    
    // 计算当前选中的索引
    val itemHeight = 48.dp
    // Pixels are needed because firstVisibleItemScrollOffset is measured in pixels.
    val itemHeightPx = with(LocalDensity.current) { itemHeight.toPx() }
    
    val firstVisibleItemIndex = state.firstVisibleItemIndex
    
    // 如果滚动偏移超过一半项高度，则选择下一个项
    val currentItem = if (state.firstVisibleItemScrollOffset > itemHeightPx / 2) {
        // At density 2 a row is 96px, so an offset of 50px, past the half-way 48px, picks the next
        // row.
        firstVisibleItemIndex + 1
    } else {
        firstVisibleItemIndex
    }
    
    // 当前索引变化时通知新值
    LaunchedEffect(currentItem) {
        // Maps the row back to a value. This also runs on first composition, reporting the
        // starting value.
        onValueChange(currentItem + range.first)
    }
    
    // 处理滚动完成后的对齐
    LaunchedEffect(state.isScrollInProgress) {
        // The effect restarts each time scrolling starts or stops, so it acts only once scrolling
        // has ended.
        if (!state.isScrollInProgress) {
            // 确保选中项居中显示
            val targetIndex = currentItem.coerceIn(0, range.last - range.first)
            // Already aligned: no scroll, since each scroll's end would start this effect again.
            if (state.firstVisibleItemIndex != targetIndex || state.firstVisibleItemScrollOffset != 0) {
                coroutineScope.launch {
                    // animateScrollToItem leaves the target first with zero offset, which the
                    // padding shows in the middle row.
                    state.animateScrollToItem(targetIndex)
                }
            }
        }
    }
    
    // Three rows tall: one above, the selected row, and one below.
    Box(
        modifier = modifier
            .height(itemHeight * 3)
            .width(64.dp),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            state = state,
            contentPadding = PaddingValues(vertical = itemHeight),
            flingBehavior = rememberSnapFlingBehavior(lazyListState = state)
        ) {
            // Count is the inclusive range size, for example 101 for 0..100.
            items(range.last - range.first + 1) { i ->
                Box(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // Bold marks the row that currentItem treats as selected.
                    Text(
                        text = (i + range.first).toString(),
                        fontWeight = if (i == currentItem) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun CustomNumberPickerPreview() {
    DriverAssistantTheme {
        // Shows the picker starting at 32 within 0..100.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // 显示一个数字选择器
            CustomNumberPicker(
                value = 32,
                onValueChange = { /* 在预览中不需要处理 */ },
                range = 0..100
            )
        }
    }
}
