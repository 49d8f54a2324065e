/*
 * Shows a bottom-sheet form for recording the loading or unloading step of a mission: a date-time,
 * a tonnage and up to six photos, which are then handed to a callback. MissionLoaded only controls
 * visibility: it reads the caller's showDialog flag and clears it on dismiss. MissionLoadedContent
 * keeps all form state in remembered values, which are lost whenever the sheet leaves composition.
 * Whether labels speak of loading or unloading depends only on whether the mission's task status
 * is ACCEPTED. On submit the tonnage is parsed, the date-time becomes epoch milliseconds and every
 * picked Uri is decoded into a Bitmap before onOk receives all three.
 */
package cn.com.torneren.app.driverassistant.ui.page.mission.components

import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.api.Job
import cn.com.torneren.app.driverassistant.api.Mission
import cn.com.torneren.app.driverassistant.api.Task
import cn.com.torneren.app.driverassistant.api.TaskAddress
import cn.com.torneren.app.driverassistant.api.TaskCargo
import cn.com.torneren.app.driverassistant.api.TaskStatus
import cn.com.torneren.app.driverassistant.components.Clickable
import cn.com.torneren.app.driverassistant.components.DateTimeWheelPicker
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import coil.compose.AsyncImage
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

private const val TAG = "MissionLoaded"

/**
 * The sheet exists only while the caller-owned showDialog is true, and dismissing it writes false
 * back into that same state. Submitting does not touch showDialog here, so hiding the sheet after
 * onOk is left to the caller. Because the content sits inside this condition, closing and
 * reopening the sheet recreates it with a fresh date, an empty tonnage and no images.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MissionLoaded(
    mission: Mission?,
    showDialog: MutableState<Boolean>,
    onOk: ((Long, Float, List<Bitmap>) -> Unit)? = null,
) {
    // The sheet state refuses any move to PartiallyExpanded, so the sheet is either fully open or
    // hidden. The window insets take the navigation bar only when its bottom inset is above zero.
    // Otherwise zero insets are passed, so no empty band is reserved.
    if (showDialog.value) ModalBottomSheet(
        onDismissRequest = remember(showDialog) { { showDialog.value = false } },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true) { it != SheetValue.PartiallyExpanded },
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = {},
        windowInsets = if (WindowInsets.navigationBars
                .getBottom(LocalDensity.current) > 0
        ) WindowInsets.navigationBars else WindowInsets(0, 0, 0, 0),
    ) {
        MissionLoadedContent(mission, onOk)
    }
}

// 定义一个预览函数
@Preview(showBackground = true)
@Composable
fun MissionLoadedContentPreview() {
    // Uses ACCEPTED status, so the preview shows the loading wording. onOk is omitted, so tapping
    // submit in the preview only runs the tonnage check.
    val mission = Mission(
        task = Task(status = TaskStatus.ACCEPTED), job = Job(notes = "请及时送达"),
        cargo = TaskCargo(name = "螺纹钢"),
        loadedAddress = TaskAddress(
            "中铁六局", address = "成都市天府新区科学城南段"
        ),
        unloadedAddress = TaskAddress(
            "德胜集团",
            address = "四川省乐山市双流区华府大道中段 125 号龙泉驿社区 A 区"
        ),
    )
    DriverAssistantTheme {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background,
        ) {
            MissionLoadedContent(mission)
        }
    }
}

/**
 * Owns all form state. The date and image pickers are composed as siblings after the Column inside
 * the same Box, so when opened they are laid over the form rather than pushing it down.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun MissionLoadedContent(
    mission: Mission?,
    onOk: ((Long, Float, List<Bitmap>) -> Unit)? = null,
) {
    val focusManager = LocalFocusManager.current
    // The fixed 496dp height keeps the sheet size constant. A tap on empty space clears focus,
    // which drops the tonnage field's focus flag and its highlighted border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(496.dp)
            .clickable(onClick = { focusManager.clearFocus() }),
        contentAlignment = Alignment.TopStart
    ) {
        val context = LocalContext.current
        // selectedDate, images and showDatePicker use plain remember and start over if the
        // composition is recreated. showImagePicker uses rememberSaveable, so only the picker's
        // open flag is restored after recreation.
        val selectedDate = remember { mutableStateOf(LocalDateTime.now()) }
        // The pattern shows only hours and minutes, but selectedDate still carries the seconds and
        // fractions from LocalDateTime.now(). Those are included in the epoch milliseconds sent on
        // submit unless the picker supplies a value without them.
        val df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
        val images = remember { mutableStateOf(listOf<Uri>()) }
        val showDatePicker = remember { mutableStateOf(false) }
        val showImagePicker = rememberSaveable { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Any status other than ACCEPTED, including a null mission or null task, gets the
                // unloading title.
                val title =
                    if (mission?.task?.status == TaskStatus.ACCEPTED) "装货信息" else "卸货信息"
                Text(
                    text = title,
                    fontWeight = FontWeight.W600,
                    style = Typography.large,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // This box gets a 2dp primary border only while the date picker is open, so it shows
            // which field the overlay is editing.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(10.dp),
                color = ColorSchema.surfaceDisabled,
                border = if (showDatePicker.value) BorderStroke(
                    2.dp, ColorSchema.primary
                ) else null
            ) {
                // Clearing focus before toggling stops the tonnage field from staying highlighted
                // under the picker. A second tap on this row closes the picker again.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp).clickable(
                            onClick = {
                                focusManager.clearFocus()
                                showDatePicker.value = !showDatePicker.value
                            },
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = selectedDate.value.format(df),
                        style = Typography.label,
                    )
                    Image(
                        painter = painterResource(R.drawable.calendar),
                        contentDescription = "选择日期",
                        modifier = Modifier.size(17.dp, 16.dp)
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Tonnage is kept as raw text so the filter below can work per character. It is only
            // converted to a number at submit time.
            val tonnage = remember { mutableStateOf("") }
            val tonnageFieldFocused = remember { mutableStateOf(false) }
            // The border follows tonnageFieldFocused, which the field's onFocusChanged keeps in
            // sync.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(10.dp),
                color = ColorSchema.surfaceDisabled,
                border = if (tonnageFieldFocused.value) BorderStroke(
                    2.dp, ColorSchema.primary
                ) else null
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) lets the input take all width left over after the fixed "吨" unit
                    // label.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Input keeps digits and the first decimal point, so "1.5" stays 1.5 tons.
                        // A character is also dropped when it is a '0' at index 0 of the incoming
                        // string. For example, "012" becomes "12", "-3" becomes "3", and "00"
                        // becomes "0", because the second zero sits at index 1.
                        BasicTextField(
                            value = tonnage.value,
                            onValueChange = remember(tonnage) {
                                { str ->
                                    tonnage.value =
                                        str.filterIndexed { index, c -> (c.isDigit() && (index > 0 || c.digitToInt() > 0)) || (c == '.' && index == str.indexOf('.')) }
                                            .toString()
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .onFocusChanged(
                                    remember(tonnageFieldFocused) {
                                        {
                                            // Runs on every focus change, including the clearFocus
                                            // calls from the outer Box and the date row.
                                            tonnageFieldFocused.value = it.isFocused
                                        }
                                    },
                                ),
                            textStyle = Typography.label,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                            decorationBox = { innerTextField ->
                                if (tonnage.value.isEmpty()) {
                                    // The placeholder shows only while the filtered text is empty.
                                    // Because a leading zero is dropped, typing "0" into an empty
                                    // field leaves the placeholder visible, and deleting the "5"
                                    // from "50" also empties the field.
                                    Text(
                                        text = "请填写吨位",
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.W500,
                                        letterSpacing = 0.0626.sp,
                                        lineHeight = 24.sp,
                                        color = ColorSchema.textGeneral80,
                                        fontStyle = FontStyle.Normal,
                                    )
                                }
                                innerTextField()
                            },
                        )
                    }
                    Text(
                        modifier = Modifier.padding(start = 8.dp),
                        text = "吨",
                        style = Typography.label
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The 236dp height fits exactly two rows of tiles: 98 + 8 + 98 for the tiles and
            // spacing, plus 16 + 16 of vertical padding. With at most three tiles per row and at
            // most six tiles in total, the grid never needs a third row.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(236.dp),
                shape = RoundedCornerShape(10.dp),
                color = ColorSchema.surfaceDisabled,
            ) {
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 6.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    maxItemsInEachRow = 3,
                ) {
                    // Tiles appear in the order the Uris were added. Each 98dp box holds an 88dp
                    // image, leaving a margin for the delete button.
                    images.value.forEach { uri ->
                        Box(
                            modifier = Modifier.size(98.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Surface(
                                modifier = Modifier.size(88.dp),
                                shape = RoundedCornerShape(10.dp)
                            ) {
                                AsyncImage(
                                    model = uri,
                                    contentDescription = null,
                                    contentScale = ContentScale.Crop,
                                )
                            }
                            // Removing with minus drops the first equal Uri. Duplicates are
                            // refused when adding, so this removes exactly the tapped image. The
                            // offset pushes the 30dp button past the image's top-right corner.
                            IconButton(
                                onClick = { images.value = images.value - uri },
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .size(30.dp)
                                    .offset(x = 8.dp, y = -8.dp),
                                content = {
                                    Surface(
                                        modifier = Modifier.fillMaxSize(),
                                        shape = RoundedCornerShape(1000.dp),
                                        color = Color.White,
                                        border = BorderStroke(
                                            0.6.dp,
                                            ColorSchema.surfaceBorder
                                        ),
                                    ) {
                                        Icon(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .padding(7.dp),
                                            imageVector = Icons.Filled.Close,
                                            contentDescription = "删除图片",
                                            tint = MaterialTheme.colorScheme.onSurface,
                                        )
                                    }
                                }
                            )
                        }
                    }
                    // The add tile is hidden once six images are present. That is the only place
                    // the count is limited, so a full grid shows six photos and no add tile.
                    if (images.value.size < 6)
                        Box(
                            modifier = Modifier.size(98.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Surface(
                                modifier = Modifier.size(88.dp),
                                shape = RoundedCornerShape(10.dp),
                                color = ColorSchema.surfaceDisabled,
                                border = BorderStroke(1.2.dp, ColorSchema.primary20)
                            ) {
                                // Tapping only sets showImagePicker. The picker itself is composed
                                // at the bottom of this function.
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .clickable { showImagePicker.value = true }
                                        .padding(top = 12.dp, bottom = 6.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.Top,
                                ) {
                                    Surface(
                                        modifier = Modifier.size(54.dp),
                                        shape = RoundedCornerShape(1000.dp),
                                        color = Color.White,
                                        border = BorderStroke(
                                            1.2.dp,
                                            ColorSchema.primary20
                                        ),
                                    ) {
                                        Icon(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .padding(14.dp),
                                            imageVector = Icons.Outlined.Add,
                                            contentDescription = "添加图片凭证",
                                            tint = MaterialTheme.colorScheme.primary,
                                        )
                                    }
                                    Spacer(modifier = Modifier.height(8.dp))
                                    // Like the title and the submit button, this label checks
                                    // ACCEPTED.
                                    Text(
                                        text = if (mission?.task?.status == TaskStatus.ACCEPTED) "装货图片" else "卸货图片",
                                        fontWeight = FontWeight.W500,
                                        fontSize = 10.sp,
                                        color = MaterialTheme.colorScheme.primary,
                                        textAlign = TextAlign.Center,
                                    )
                                }
                            }
                        }
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The button's disabled flag, the 0.5 alpha and the guard inside onClick all read this
            // one state.
            val enabledChange = remember { mutableStateOf(true) }
            // Clickable gets a disabled flag and a content lambda that receives a modifier. That
            // modifier is applied to the button Surface, so the click target is the rounded
            // button.
            Clickable(
                disabled = !enabledChange.value,
                onClick = {
                    if (enabledChange.value) {
                        // A tonnage that is not a number, such as a lone ".", is refused like an
                        // empty one. A very long digit string parses to Infinity rather than
                        // throwing. The picked local date-time is read in the device's current
                        // zone before it is converted to epoch milliseconds.
                        if (tonnage.value.toFloatOrNull() == null)
                            Toast.makeText(context, "吨位必须填写", Toast.LENGTH_LONG)
                                .show()
                        else try {
                            // With a safe call, the arguments are not evaluated when onOk is null,
                            // so no bitmaps are decoded. Any exception raised by onOk itself also
                            // lands in the catch below and shows the same image-read message.
                            onOk?.invoke(
                                ZonedDateTime.of(
                                    selectedDate.value,
                                    ZoneId.systemDefault()
                                ).toInstant().toEpochMilli(),
                                tonnage.value.toFloat(),
                                images.value.map {
                                    // Each selected image is decoded to a full Bitmap synchronously
                                    // inside the click handler, in selection order, up to six of them.
                                    // If a Uri can no longer be read, onOk is not called, a toast says
                                    // so and the sheet stays open with what was filled in.
                                    MediaStore.Images.Media.getBitmap(
                                        context.contentResolver,
                                        it
                                    )
                                },
                            )
                        } catch (e: Exception) {
                            // Neither the form state nor the images list is changed here, so the
                            // user can fix the selection and tap again.
                            Toast.makeText(context, "图片读取失败，请重新选择", Toast.LENGTH_LONG).show()
                        }
                    }
                },
            ) { modifier ->
                Surface(
                    modifier = modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .alpha(if (enabledChange.value) 1f else 0.5f),
                    shape = RoundedCornerShape(100.dp),
                    color = MaterialTheme.colorScheme.primary,
                    border = BorderStroke(1.dp, ColorSchema.surfaceBorder),
                ) {
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Uses the same ACCEPTED test as the title, so the button reads as loaded
                        // for an accepted task and as delivered otherwise.
                        Text(
                            text = if (mission?.task?.status == TaskStatus.ACCEPTED) "已装货" else "已送达",
                            style = Typography.large.copy(fontWeight = FontWeight.W500),
                            color = Color.White
                        )
                    }
                }
            }
        }
        // The picker gets the current value, a setter that writes into selectedDate and a closer
        // that clears showDatePicker. The date row's border follows that flag. Keying the
        // remembered lambdas on the state objects keeps the same lambda instances across
        // recompositions.
        if (showDatePicker.value) DateTimeWheelPicker(
            selectedDate.value,
            remember(selectedDate) { { selectedDate.value = it } },
            remember(showDatePicker) { { showDatePicker.value = false } },
        )
        // Each Uri from the image picker is checked against the current list, so a repeated choice
        // shows a toast and is not added twice. Closing only resets showImagePicker, and images
        // already added stay.
        if (showImagePicker.value) MissionSelectImage(
            { uri ->
                if (images.value.contains(uri))
                    Toast.makeText(context, "该图片已存在", Toast.LENGTH_LONG).show()
                else images.value = images.value + uri
            },
            remember(showImagePicker) { { showImagePicker.value = false } },
        )
    }
}
