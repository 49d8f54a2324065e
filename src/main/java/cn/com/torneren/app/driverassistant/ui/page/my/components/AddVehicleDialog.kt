/*
 * Shows a dialog for adding a vehicle from a photo of its driving licence, and fills the VIN,
 * plate number and owner fields from a recognition call that the user can then edit. The photo
 * comes either from the camera, written to a URI created before launch, or from a gallery pick.
 * Both paths call recognizeVehicle with the same kind of parameter, and its callback overwrites
 * all three fields. The camera path also sets the shared loading flag and opens LoadingActivity,
 * and the callback clears the flag. Confirm writes the edited values back into the view model's
 * bound result, then resets the fields and the view model's image URI.
 */
package cn.com.torneren.app.driverassistant.ui.page.my.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.com.torneren.app.driverassistant.LoadingActivity
import cn.com.torneren.app.driverassistant.api.model.VehicleLicenseParam
import cn.com.torneren.app.driverassistant.common.STANDARD_SIZE_WIDTH_SCALE
import cn.com.torneren.app.driverassistant.components.InputLine
import cn.com.torneren.app.driverassistant.components.MyAlertDialog
import cn.com.torneren.app.driverassistant.utils.GsonUtil
import cn.com.torneren.app.driverassistant.utils.createImageUri
import cn.com.torneren.app.driverassistant.vm.RecognizeVehicleViewModel
import cn.com.torneren.app.driverassistant.vm.SysViewModel
import cn.com.torneren.app.driverassistant.vm.UserViewModel

/**
 * Log tag, used only when the camera returns without a photo.
 */
private const val TAG = "AddVehicleDialog"

@Composable
fun AddVehicleDialog(
	showDialog: MutableState<Boolean>,
	context: Context,
) {
	val sysViewModel = viewModel<SysViewModel>()
	val loadingIntent = Intent(context, LoadingActivity::class.java)
	val userViewModel: UserViewModel = hiltViewModel()
	val recognizeVehicleViewModel: RecognizeVehicleViewModel = hiltViewModel()
	// These states sit outside the showDialog check, so Cancel keeps whatever was typed or
	// recognized while this composable stays composed; only Confirm resets them.
	var vin by remember { mutableStateOf("") }
	var plateNumber by remember { mutableStateOf("") }
	var owner by remember { mutableStateOf("") }
	
	//Select Picture
	val selectPictureLauncher =
		rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) { uri: Uri? ->
			if (uri != null) {
				// A null uri, which the gallery contract returns when the user backs out, skips
				// recognition and leaves the fields as they were.
				recognizeVehicleViewModel.recognizeVehicle(
					param = VehicleLicenseParam(type = 2, file = uri)
				) {
					// A null result or one without face sets each field to an empty string rather
					// than keeping the old text, so a failed recognition after manual typing wipes
					// all three fields.
					vin = it?.face?.vin ?: ""
					plateNumber = it?.face?.plateNumber ?: ""
					owner = it?.face?.owner ?: ""
				}
			}
		}
	
	// Kept in state because the TakePicture result gives only a Boolean, so this is the only
	// record of where the photo was written. Saved, so it outlives the activity being recreated
	// while the camera is open.
	var imageUri by rememberSaveable { mutableStateOf<Uri?>(null) }
	
	//Take Picture
	val takePictureLauncher =
		rememberLauncherForActivityResult(contract = ActivityResultContracts.TakePicture()) { success: Boolean ->
			if (success) {
				// Loading is set before the activity starts and cleared only inside the
				// recognition callback, so the flag covers the whole recognition call.
				sysViewModel.setLoading(true)
				context.startActivity(loadingIntent)
				imageUri?.let { uri ->
					recognizeVehicleViewModel.recognizeVehicle(
						param = VehicleLicenseParam(type = 2, file = uri)
					) {
						vin = it?.face?.vin ?: ""
						plateNumber = it?.face?.plateNumber ?: ""
						owner = it?.face?.owner ?: ""
						sysViewModel.setLoading(false)
					}
				}
			} else {
				// success is false when the camera saved no image, and the fields are left
				// untouched.
				Log.i(TAG, "Take Picture error")
			}
		}
	
	if (showDialog.value) {
		// Confirm checks three things in order: an image URI held by the recognition view model, a
		// non-empty VIN, then a non-empty plate number. At the first failure it shows a toast and
		// keeps the dialog open; the owner may stay empty. On success it copies the edited fields
		// into the bound vehicle's face, so manual corrections replace the recognized text. It
		// then clears the view model's URI and the fields, so the next opening starts blank.
		// Cancel only hides the dialog.
		MyAlertDialog(
			1,
			title = "添加车辆",
			onConfirm = {
				if (recognizeVehicleViewModel.getImageUri() == null) {
					Toast.makeText(context, "请先选择行驶证主页照片", Toast.LENGTH_LONG).show()
					return@MyAlertDialog
				}
				if (TextUtils.isEmpty(vin)) {
					Toast.makeText(context, "车架号不能为空", Toast.LENGTH_LONG).show()
					return@MyAlertDialog
				}
				if (TextUtils.isEmpty(plateNumber)) {
					Toast.makeText(context, "车牌号不能为空", Toast.LENGTH_LONG).show()
					return@MyAlertDialog
				}
				// 给vin、plateNumber、owner赋值
				if (recognizeVehicleViewModel.getBindVehicle() != null) {
					recognizeVehicleViewModel.getBindVehicle()?.let {
						it.face = it.face?.copy(vin = vin, plateNumber = plateNumber, owner = owner)!!
					}
					//将VehicleLicenseResult对象转换为String类型
					GsonUtil.Serialize(recognizeVehicleViewModel.getBindVehicle()!!)
				}
				recognizeVehicleViewModel.setImageUriToNull()
				vin = ""
				plateNumber = ""
				owner = ""
				showDialog.value = false
			},
			onCancel = {
				showDialog.value = false
			},
		) {
			Column(
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.CenterHorizontally,
			) {
				// The leading spaces indent the first line, and the font size is bodySmall divided
				// by STANDARD_SIZE_WIDTH_SCALE.
				Text(
					text = "       提示：请使用相机或相册功能来上传行驶证主页照片，系统会自动识别车辆信息。如果识别内容有误请在下方手工进行修改。",
					modifier = Modifier.width(275.dp),
					color = MaterialTheme.colorScheme.secondary,
					fontSize = MaterialTheme.typography.bodySmall.fontSize / STANDARD_SIZE_WIDTH_SCALE,
					lineHeight = 18.sp,
					softWrap = true,
				)
				// The row uses the same 275.dp width as the hint text, so SpaceBetween puts the
				// two buttons at its left and right edges.
				Row(
					modifier = Modifier.width(275.dp),
					horizontalArrangement = Arrangement.SpaceBetween,
					verticalAlignment = Alignment.CenterVertically,
				) {
					// The URI is created and stored before launch because the camera writes into
					// it and the result callback reads it back.
					TextButton(
						onClick = {
							// 生成图片的 Uri
							val uri = createImageUri(context)
							imageUri = uri
							// 使用 TakePicture 合约
							takePictureLauncher.launch(uri)
						},
					) {
						Text(
							text = "拍照",
							color = MaterialTheme.colorScheme.tertiary,
							style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
						)
					}
					// The MIME filter limits the picker to images, and unlike the camera path this
					// path does not set loading.
					TextButton(
						onClick = { selectPictureLauncher.launch("image/*") },
					) {
						Text(
							text = "从相册添加",
							color = MaterialTheme.colorScheme.tertiary,
							style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
						)
					}
				}
				// Shared by all three fields. Their height is 110.dp / STANDARD_SIZE_WIDTH_SCALE, about
				// 53.2dp.
				val contentWidth = 118.58664.toFloat()
				// Each field writes straight back to its state, so Confirm reads what the user
				// typed, not only what recognition returned.
				InputLine(
					value = vin,
					onValueChange = { vin = it },
					title = "车架号",
					modifier = Modifier
						.size(width = contentWidth.dp, height = 110.dp / STANDARD_SIZE_WIDTH_SCALE)
						.padding(bottom = 0.dp)
						.background(color = MaterialTheme.colorScheme.background),
					fontBoldTitle = false,
					style = MaterialTheme.typography.bodyMedium.copy(
						fontSize = 14.sp,
						lineHeight = 16.sp
					),
				)
				InputLine(
					value = plateNumber,
					onValueChange = { plateNumber = it },
					title = "车牌号",
					modifier = Modifier
						.size(width = contentWidth.dp, height = 110.dp / STANDARD_SIZE_WIDTH_SCALE)
						.padding(bottom = 0.dp)
						.background(color = MaterialTheme.colorScheme.background),
					fontBoldTitle = false,
					style = MaterialTheme.typography.bodyMedium.copy(
						fontSize = 14.sp,
						lineHeight = 16.sp
					),
				)
				InputLine(
					value = owner,
					onValueChange = { owner = it },
					title = "所有人",
					modifier = Modifier
						.size(width = contentWidth.dp, height = 110.dp / STANDARD_SIZE_WIDTH_SCALE)
						.padding(bottom = 0.dp)
						.background(color = MaterialTheme.colorScheme.background),
					fontBoldTitle = false,
					style = MaterialTheme.typography.bodyMedium.copy(
						fontSize = 14.sp,
						lineHeight = 16.sp
					),
				)
			}
		}
	}
}
