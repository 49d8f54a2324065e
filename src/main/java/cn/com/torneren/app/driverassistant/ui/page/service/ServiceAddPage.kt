/*
 * Builds the service application form and submits it through ServiceViewModel. Form state lives in
 * remembered values: the chosen type code, the picked site, the description text and a list of
 * bitmaps from the camera or the gallery. The site picker sheet opens from the 服务站 row and writes
 * the chosen site back through its callback, while the camera launcher reads back the Uri stored
 * just before it was launched. On submit the page requires a site, then passes user, vehicle, site
 * and form values to addServiceOrder, and its completion callback shows a toast and leaves the
 * screen.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.api.model.ServiceOrderType
import cn.com.torneren.app.driverassistant.api.model.SiteObject
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.page.my.components.OrderInfoItem
import cn.com.torneren.app.driverassistant.ui.page.service.components.SiteBottomPicker
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.createImageUri
import cn.com.torneren.app.driverassistant.utils.getPhoneNumberFromString
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.ServiceViewModel
import cn.com.torneren.app.driverassistant.vm.UserViewModel

/**
 * Used as the log tag when the camera returns no photo.
 */
private const val TAG = "ServiceAddPage"

/**
 * 服务申请页面
 *
 * The vehicle, applicant and phone come from the current user's state; the service site is
 * picked in SiteBottomPicker (sites are loaded when the serviceAdd route opens), and its address
 * and location are sent as the application's address and location.
 */
@Composable
fun ServiceAddPage(navController: NavHostController) {
    val context = LocalContext.current
    // Both view models come from hiltViewModel, so they are tied to the current
    // ViewModelStoreOwner and are not created anew on each recomposition. The user state is
    // collected so that the vehicle and applicant rows refresh when it changes.
    val userViewModel: UserViewModel = hiltViewModel()
    val userState = userViewModel.state.collectAsState()
    val serviceViewModel: ServiceViewModel = hiltViewModel()

    // Holds a ServiceOrderType code rather than the enum, so it can be compared with type.code in
    // the chips and sent unchanged as the order's type; the form starts on REPAIR.
    val serviceType = remember { mutableIntStateOf(ServiceOrderType.REPAIR.code) }
    // Stays null until a site is picked, and submit refuses to send while it is null.
    val site = remember { mutableStateOf<SiteObject?>(null) }
    val description = remember { mutableStateOf("") }
    // A snapshot state list, so adding a bitmap recomposes the thumbnail row; photos are kept as
    // decoded bitmaps in memory, not as Uris.
    val images = remember { mutableStateListOf<Bitmap>() }
    // Shared with SiteBottomPicker: the 服务站 row sets it to true, and the picker sets it back to
    // false after a choice or a cancel.
    val showSitePicker = remember { mutableStateOf(false) }

    // The callback only stores the chosen site; the picker itself clears the flag afterwards.
    SiteBottomPicker(showSitePicker) { site.value = it }

    // Kept in state because the TakePicture result gives only a Boolean, so this is the only
    // record of where the photo was written.
    val imageUri = remember { mutableStateOf<Uri?>(null) }
    // rememberLauncherForActivityResult keeps the launcher and its callback across recompositions,
    // and the callback reads imageUri and images through their state holders, so it sees the
    // values current when the result arrives.
    val takePictureLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.TakePicture()) { success: Boolean ->
            if (success) {
                // If decodeBitmap returns null, nothing is added, so a photo that cannot be read
                // leaves the list unchanged.
                imageUri.value?.let { uri -> decodeBitmap(context, uri)?.let { images.add(it) } }
            } else {
                // A cancelled or failed capture only logs; the form is not changed and the user
                // sees no message.
                Log.i(TAG, "Take Picture error")
            }
        }
    val selectPictureLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) { uri: Uri? ->
            // GetContent returns null when the picker is cancelled.
            uri?.let { decodeBitmap(context, it)?.let { bitmap -> images.add(bitmap) } }
        }

    // The background fills the whole layout, including the area behind the status bar; the three
    // children are positioned by constraints.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Three references: the nav bar at the top, the scrolling form between it and the button,
        // and the submit button pinned to the bottom.
        val (topNav, form, submit) = createRefs()
        // Reads the status-bar inset in pixels for the current density and converts it to Dp, so
        // it can serve as the top offset for TopNav.
        val statusBarHeightDp = pixelToDp(WindowInsets.statusBars.getTop(LocalDensity.current))

        TopNav(R.string.nav_service, Modifier.constrainAs(topNav) {
            // StatusBarTopConstraint builds a constraint block from the inset, and that block is
            // applied to this ConstrainScope.
            StatusBarTopConstraint(statusBarHeightDp)(this)
        })

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(form) {
                    top.linkTo(topNav.bottom, 10.dp)
                    bottom.linkTo(submit.top, 16.dp)
                    // fillToConstraints makes the form exactly as tall as the space between the
                    // nav bar and the button, which gives verticalScroll a bounded height; a long
                    // form then scrolls instead of pushing the button off screen.
                    height = Dimension.fillToConstraints
                }
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first card shows who the request is for and which site it goes to; the second
            // card holds the description and photos.
            Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp)) {
                Column(modifier = Modifier.padding(16.dp)) {
                    // These four rows are read-only and come straight from the user state. Submit
                    // sends the same values, except the phone, which first goes through
                    // getPhoneNumberFromString.
                    OrderInfoItem("车牌号", userState.value.currentVehicle.plateNumber)
                    OrderInfoItem("车架号", userState.value.currentVehicle.vin)
                    OrderInfoItem("申请人", userState.value.userName)
                    OrderInfoItem("联系方式", userState.value.userTel)
                    // 服务类型
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(text = "服务类型", style = Typography.small, color = ColorSchema.textLabel)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Draws one chip per ServiceOrderType entry in declaration order. A
                            // chip is selected when its code equals serviceType, and tapping it
                            // stores that code, so as long as codes are distinct exactly one chip
                            // is highlighted.
                            ServiceOrderType.entries.forEach { type ->
                                val selected = serviceType.intValue == type.code
                                Surface(
                                    modifier = Modifier
                                        .size(54.dp, 28.dp)
                                        .clickable { serviceType.intValue = type.code },
                                    shape = RoundedCornerShape(20.dp),
                                    color = if (selected) ColorSchema.surfaceSelected else MaterialTheme.colorScheme.background,
                                    border = BorderStroke(1.dp, if (selected) ColorSchema.primary else ColorSchema.line),
                                ) {
                                    Box(contentAlignment = Alignment.Center) {
                                        Text(
                                            type.label,
                                            color = if (selected) ColorSchema.primary else ColorSchema.textSecondary,
                                            style = Typography.small
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // 服务站
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { showSitePicker.value = true }
                            .padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "服务站",
                            modifier = Modifier.width(100.dp),
                            style = Typography.small,
                            color = ColorSchema.textLabel
                        )
                        // Weight 1f gives the name the space left between the fixed 100dp label
                        // and the 16dp icon; before a site is picked, the prompt shows in the
                        // disabled colour.
                        Text(
                            text = site.value?.name ?: "请选择服务站",
                            modifier = Modifier.weight(1f),
                            color = if (site.value == null) ColorSchema.textDisabled2 else ColorSchema.textPrimary,
                            style = Typography.small,
                            textAlign = TextAlign.End
                        )
                        Icon(
                            painter = painterResource(R.drawable.right_small),
                            contentDescription = "选择服务站",
                            modifier = Modifier.size(16.dp),
                            tint = Color.Unspecified
                        )
                    }
                    // The address row appears only after a site is chosen, and it shows the same
                    // address that submit sends.
                    site.value?.let { OrderInfoItem("服务地址", it.address) }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp)) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        text = "问题描述",
                        fontWeight = FontWeight.W600,
                        style = Typography.title
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // The box is a fixed 120dp tall and the text is stored as typed; nothing
                    // checks it, so an empty description can be submitted.
                    OutlinedTextField(
                        value = description.value,
                        onValueChange = { description.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(120.dp),
                        textStyle = Typography.label,
                        placeholder = {
                            Text("请描述车辆的问题", color = ColorSchema.textDisabled2, style = Typography.label)
                        },
                        shape = RoundedCornerShape(10.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            unfocusedBorderColor = ColorSchema.line,
                            focusedBorderColor = ColorSchema.primary,
                        ),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = "图片",
                        fontWeight = FontWeight.W600,
                        style = Typography.title
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Thumbnails come first in the row, in the order they were added, so each
                        // new image pushes the camera and album buttons further right.
                        images.forEach { bitmap ->
                            Image(
                                bitmap = bitmap.asImageBitmap(),
                                contentDescription = "服务图片",
                                modifier = Modifier
                                    .size(56.dp)
                                    .clip(RoundedCornerShape(4.dp)),
                                contentScale = ContentScale.Crop
                            )
                        }
                        // The Uri is stored before the camera launches, since the result callback
                        // reads it to know which file to load.
                        Icon(
                            painter = painterResource(R.drawable.camera),
                            contentDescription = "拍照",
                            modifier = Modifier
                                .size(40.dp)
                                .clickable {
                                    val uri = createImageUri(context)
                                    imageUri.value = uri
                                    takePictureLauncher.launch(uri)
                                },
                            tint = Color.Unspecified
                        )
                        Icon(
                            painter = painterResource(R.drawable.album),
                            contentDescription = "从相册添加",
                            modifier = Modifier
                                .size(40.dp)
                                .clickable { selectPictureLauncher.launch("image/*") },
                            tint = Color.Unspecified
                        )
                    }
                }
            }
        }

        // 提交申请
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(48.dp)
                .constrainAs(submit) {
                    // Only the bottom is linked, so the button sits 24dp above the bottom edge and
                    // spans the width 16dp in from each side.
                    bottom.linkTo(parent.bottom, 24.dp)
                }
                .clickable {
                    // The site is read into a local val so that the null check smart-casts it for
                    // the call below.
                    val selectedSite = site.value
                    if (selectedSite == null) {
                        // Without a site nothing is sent, and the toast repeats the row's prompt.
                        Toast.makeText(context, "请选择服务站", Toast.LENGTH_LONG).show()
                        return@clickable
                    }
                    // Every field is taken as it stands at tap time, and applicationTime is the
                    // device clock in epoch milliseconds. images.toList() hands over a separate
                    // list, so later changes to the state list do not alter what was passed.
                    serviceViewModel.addServiceOrder(
                        plateNumber = userState.value.currentVehicle.plateNumber,
                        vin = userState.value.currentVehicle.vin,
                        applicant = userState.value.userName,
                        applicantPhone = getPhoneNumberFromString(userState.value.userTel),
                        applicationTime = System.currentTimeMillis(),
                        applicationSiteId = selectedSite.id,
                        applicationAddress = selectedSite.address,
                        applicationLocation = selectedSite.location,
                        description = description.value,
                        type = serviceType.intValue,
                        images = images.toList(),
                    ) {
                        // This is addServiceOrder's trailing callback, so the page stays open
                        // until the view model calls it; it then confirms and pops back to the
                        // previous screen.
                        Toast.makeText(context, "申请成功", Toast.LENGTH_LONG).show()
                        navController.popBackStack()
                    }
                },
            shape = RoundedCornerShape(100.dp),
            color = MaterialTheme.colorScheme.primary
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text("提交申请", color = ColorSchema.white, style = Typography.label)
            }
        }
    }
}

/**
 * Reads the picked or taken image; null when the stream can't be opened or decoded.
 */
private fun decodeBitmap(context: Context, uri: Uri): Bitmap? =
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
