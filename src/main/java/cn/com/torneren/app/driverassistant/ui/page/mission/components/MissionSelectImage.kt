/*
 * Shows a bottom sheet that lets the user pick an image from the gallery or take a photo with the
 * camera, and hands the chosen Uri to onSelected before calling onDismiss. Three activity-result
 * launchers drive the flow: a content picker, a camera launcher that writes into a Uri from
 * createImageUri, and a permission request that goes on to the camera when granted. The camera row
 * checks the permission first. Without it, a dialog chooses between a first request, a repeat
 * request or the app's settings page, using a stored asked-flag and
 * shouldShowRequestPermissionRationale. The preview renders only a themed background with text,
 * not the sheet.
 */
package cn.com.torneren.app.driverassistant.ui.page.mission.components

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.components.MyAlertDialog
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.createImageUri
import cn.com.torneren.app.driverassistant.utils.hasAskedForPermission
import cn.com.torneren.app.driverassistant.utils.havePermission
import cn.com.torneren.app.driverassistant.utils.markPermissionAsked

/**
 * Tag for the Log.i lines written when the camera reports failure or the permission is denied.
 */
private const val TAG = "SelectImages"

/**
 * Bottom sheet for picking an image from the gallery or the camera.
 * A transparent full-screen surface behind the sheet dismisses it when tapped.
 */
@Composable
fun MissionSelectImage(
    onSelected: (Uri) -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current

    // Kept outside the launchers because TakePicture reports only success, so the result callback
    // must read back the URI it was given. Saved, so it outlives the activity being recreated while
    // the camera is open.
    val imageUri = rememberSaveable { mutableStateOf<Uri?>(null) }

    // Held with remember rather than rememberSaveable, so an open dialog is lost if the activity
    // is recreated.
    var showRationaleDialog by remember { mutableStateOf(false) }

    // GetContent returns null when the user backs out of the picker; then neither callback runs
    // and the sheet stays open.
    val selectPictureLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent(),
            onResult = { uri: Uri? ->
                if (uri != null) {
                    onSelected(uri)
                    onDismiss()
                }
            })
    // On success the Uri is reported before onDismiss, as in the gallery path. On failure the
    // sheet stays open and only a log line is written. If imageUri holds null, nothing is reported
    // either way.
    val takePictureLauncher = rememberLauncherForActivityResult(contract =
    ActivityResultContracts.TakePicture(),
        onResult = { isSuccessful ->
            if (isSuccessful) {
                imageUri.value?.let {
                    onSelected(it)
                    onDismiss()
                }
            } else {
                Log.i(TAG, "Take Picture error")
            }
        })
    // This grant path repeats the camera row's direct path: a Uri is fetched and stored first,
    // then the camera is launched with that same value.
    val permissionLauncher = rememberLauncherForActivityResult(contract =
    ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            // 权限被授予 执行拍照
            if (isGranted) {
                // Must be stored before launch, because the TakePicture result callback reads
                // imageUri to learn where the photo went.
                imageUri.value = createImageUri(context)
                takePictureLauncher.launch(imageUri.value)
            } else {
                Log.i(TAG, "Camera permission denied")
            }
        })
    // Drawn alongside the sheet while the flag is set; the camera row sets it and the dialog's own
    // buttons clear it.
    if (showRationaleDialog) {
        // The confirm action closes the dialog before choosing between a first request, the
        // settings screen, or a repeat request.
        MyAlertDialog(
            type = 3,
            title = "需要相机权限",
            onConfirm = {
                showRationaleDialog = false
                // 如果没有请求过权限, 则请求权限
                if (!hasAskedForPermission(context, Manifest.permission.CAMERA)) {
                    // The flag is recorded before the request, so the next confirm takes the else
                    // branch even if the system prompt is dismissed without an answer.
                    markPermissionAsked(context, Manifest.permission.CAMERA)
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                } else {
                    //  用户请求过权限, 检查用户是否选择了'不在询问'选项
                    val activity = context as? Activity
                    // Once a request has been made, a false rationale result means the system will
                    // not prompt again, so only settings can grant it. If the context is not an
                    // Activity, activity is null and the code falls through to a repeat request.
                    if (activity != null && !activity.shouldShowRequestPermissionRationale(
                            Manifest.permission.CAMERA
                        )
                    ) {
                        //  如果用户选择了'不在询问'选项, 则打开设置页面, 让用户自己开启
                        val intent =
                            Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // A package: Uri naming this app, so ACTION_APPLICATION_DETAILS_SETTINGS
                        // opens this app's own details page.
                        val uri = Uri.fromParts("package", context.packageName, null)
                        intent.data = uri
                        // Leaves the app for the settings screen; the permission state is checked
                        // again the next time the camera row is tapped.
                        context.startActivity(intent)
                    } else {
                        //  用户没有选择'不在询问'选项, 则再次请求权限
                        permissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
            },
            confirmText = "去设置",
            onCancel = { showRationaleDialog = false }
        ) {
            Text(
                text = "需要启用相机权限以继续使用此功能",
                color = ColorSchema.onSurface,
                style =  MaterialTheme.typography.bodyLarge
            )
        }
    }
    // BottomCenter alignment pins the sheet to the screen bottom. The full-screen layer is drawn
    // first, so the sheet sits on top of it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // Fully transparent (alpha 0) but clickable over the whole screen, so a tap anywhere
        // outside the sheet calls onDismiss.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .clickable(onClick = onDismiss),
            color = Color.Black.copy(0f)
        ) {
        }
        // Only the top two corners are rounded, since the bottom edge meets the screen edge.
        Surface(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
            tonalElevation = 0.dp,
            color = MaterialTheme.colorScheme.background,
            shadowElevation = 8.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .clickable {
                            selectPictureLauncher.launch("image/*")
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "相册",
                        style = Typography.label
                    )
                }
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = ColorSchema.line
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .clickable {
                            // Checked on every tap, so a permission granted or revoked in settings
                            // takes effect without reopening the sheet.
                            if (havePermission(context, Manifest.permission.CAMERA)) {
                                imageUri.value = createImageUri(context)
                                takePictureLauncher.launch(imageUri.value)
                            } else {
                                // The dialog appears even before any system request has been made;
                                // its confirm button is what triggers the first request.
                                showRationaleDialog = true
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "相机",
                        style = Typography.label
                    )
                }
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = ColorSchema.line
                )
                // Cancel only closes the sheet; no Uri is reported.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .clickable { onDismiss() },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "取消", color = ColorSchema.error,
                        style = Typography.label
                    )
                }
                // A larger bottom gap than the 16dp top gap keeps the cancel row off the screen
                // edge.
                Spacer(Modifier.height(32.dp))
            }
        }
    }

}

@Preview
@Composable
fun SelectImagesContentPreview() {
    // Renders only a background and label inside the theme, so the sheet and its launchers are not
    // shown in the preview.
    DriverAssistantTheme() {
        Surface(
            modifier = Modifier
                .fillMaxSize(),
            color = ColorSchema.background,
            content = {
                Text(
                    text = "背景",
                    color = ColorSchema.onBackground,
                    modifier = Modifier
                        .fillMaxSize(),
                    textAlign = TextAlign.Center
                )
            }
        )
    }
}
