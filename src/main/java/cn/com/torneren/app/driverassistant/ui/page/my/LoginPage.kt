/*
 * Renders the phone-number login screen and, on first launch, asks for consent to usage-data
 * collection. The phone field is bound to UserViewModel state: each edit goes through setUserTel,
 * and the field shows the value the view model emits back. The "next" button only works after the
 * user ticks the agreement toggle, and it navigates to the LoginNext route only when the stored
 * phone number is non-empty. The consent dialog is driven by a flag persisted in KeyValue.
 * Confirming stores "1" and starts the TalkingData SDK with device-identifier collection switched
 * off; refusing stores "0" and starts nothing.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import android.text.TextUtils
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.BigOneInput
import cn.com.torneren.app.driverassistant.components.Clickable
import cn.com.torneren.app.driverassistant.components.MyAlertDialog
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.getMetaDataValue
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.UserViewModel
import com.tendcloud.tenddata.TalkingDataSDK
import com.tendcloud.tenddata.TalkingDataSDKConfig

private const val TAG = "LoginPage"

/**
 * Every element sits in one ConstraintLayout, and each element's top is linked to the bottom of
 * the one above it, so they stack as logo, hint, input, button and agreement row.
 */
@Composable
fun LoginPage(navController: NavHostController) {
    ConstraintLayout(
        modifier =
            Modifier.background(MaterialTheme.colorScheme.surface)
                .fillMaxSize()
    ) {
        // Because userStat is a delegated property, reading it inside the click lambda below
        // fetches the state value current at click time, not the one captured during composition.
        val userViewModel = hiltViewModel<UserViewModel>()
        val userStat by userViewModel.state.collectAsState()
        val context = LocalContext.current
        val heightPixels = LocalContext.current.resources.displayMetrics.heightPixels
        val density = LocalDensity.current.density

        // 获取状态栏的高度
        val statusBarHeight = WindowInsets.statusBars
        // Converts the status bar's top inset from pixels so it can be added to a dp offset,
        // placing the logo 56.dp below the status bar instead of underneath it.
        val statusDp = statusBarHeight.getTop(LocalDensity.current).pixelToDp()

        // Gives one constraint reference to each of the five constrained children below; the later
        // elements use these references to anchor to the element above them.
        val (logo, hintText, bigInput, nextLayout, isAgreeLayout) = createRefs()
        // Held with remember rather than saved state, so the agreement starts unchecked (and the
        // button disabled) whenever this page enters composition afresh.
        val isAgreed = remember { mutableStateOf(false) }

        // Reads the persisted consent flag once, on first composition; after that the dialog
        // visibility follows this local state, which both dialog buttons update alongside the
        // stored value.
        val isAgreedCollection =
            remember {
                mutableStateOf(KeyValue.get(KeyConstants.COLLECTION_DATA_GRANTED.value))
            }

        Image(
            painterResource(R.drawable.logo),
            modifier =
                Modifier.size(52.dp, 44.dp)
                    .constrainAs(logo) {
                        absoluteLeft.linkTo(parent.absoluteLeft, 20.dp)
                        top.linkTo(parent.top, statusDp + 56.dp)
                    },
            contentDescription = "Logo Image",
            contentScale = ContentScale.Crop
        )

        // 注册填写提示
        Text(
            text = stringResource(id = R.string.login_hint),
            modifier =
                Modifier.constrainAs(hintText) {
                    absoluteLeft.linkTo(parent.absoluteLeft, 20.dp)
                    top.linkTo(logo.bottom, 32.dp)
                },
            style = Typography.loginTitle
        )

        // The displayed text comes only from the view model state, so a keystroke appears only
        // after setUserTel updates userTel and the new state is collected.
        BigOneInput(
            userStat.userTel,
            { Text(text = "请输入手机号") },
            false,
            keyboardOptions =
                KeyboardOptions(
                    keyboardType = KeyboardType.Phone
                ),
            modifier =
            Modifier.fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 20.dp)
                .constrainAs(bigInput) {
                    this.top.linkTo(hintText.bottom, 40.dp)
                },
            onValueChange = {
                userViewModel.setUserTel(it)
            },
            textStyle = Typography.label
        )

        // The button is disabled and drawn at 0.5 alpha until the agreement is ticked, and the
        // click handler checks isAgreed again. TextUtils.isEmpty is true for null or "", which
        // shows a long toast and stays on this page. A value such as "  " is not empty, so it
        // navigates.
        Clickable(
            disabled = !isAgreed.value,
            onClick = {
                if (isAgreed.value) {
                    if (TextUtils.isEmpty(userStat.userTel)) {
                        Toast.makeText(
                            context,
                            "手机号不能为空",
                            Toast.LENGTH_LONG,
                        ).show()
                    } else {
                        navController.navigate(AppDestination.LoginNext.route)
                    }
                }
            },
            content = { modifier ->
                Surface(
                    shape = RoundedCornerShape(100.dp),
                    modifier =
                    modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = 20.dp)
                        .alpha(
                            if (isAgreed.value) 1f
                            else 0.5f,
                        )
                        .constrainAs(nextLayout) {
                            // Anchored 40.dp below the phone input, which in turn sits 40.dp below
                            // the hint text.
                            top.linkTo(bigInput.bottom, 40.dp)
                        },
                    color = MaterialTheme.colorScheme.primary,
                    border = BorderStroke(1.dp, ColorSchema.surfaceBorder),
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text("下一步", style = Typography.normal, color = Color.White)
                    }
                }
            }
        )

        Row(
            modifier =
                Modifier.fillMaxWidth().height(24.dp)
                    .constrainAs(isAgreeLayout) {
                        top.linkTo(nextLayout.bottom, 16.dp)
                    },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Each tap flips the value, so unlike a normal radio button a second tap unticks it
            // again.
            RadioButton(
                selected = isAgreed.value,
                onClick = { isAgreed.value = !isAgreed.value },
                modifier =
                    Modifier.padding(start = 10.dp)
                        .scale(0.88f),
                colors =
                    RadioButtonDefaults.colors(
                        selectedColor =
                            MaterialTheme.colorScheme.primary,
                        unselectedColor = ColorSchema.textDisabled
                    ),
            )
            Text(
                text = "我已阅读并同意",
                color = ColorSchema.textDisabled,
                style = Typography.small,
                modifier = Modifier.padding(start = 0.dp),
            )
            // Opens the service-agreement document; the page leaves composition, so the remembered
            // isAgreed value is not kept when the user comes back.
            Text(
                text = "服务协议",
                color = ColorSchema.textBlue,
                style = Typography.small,
                fontWeight = FontWeight.W900,
                modifier =
                    Modifier.padding(start = 3.dp)
                        .clickable { navController.navigate(AppDestination.ComProtocolDoc.route) },
            )
            Text(
                text = "和",
                color = ColorSchema.textDisabled,
                style = Typography.small,
                modifier = Modifier.padding(start = 3.dp),
            )
            // Opens the privacy-policy document, in the same way as the service-agreement link.
            Text(
                text = "隐私政策",
                color = ColorSchema.textBlue,
                style = Typography.small,
                fontWeight = FontWeight.W900,
                modifier =
                    Modifier.padding(start = 3.dp)
                        .clickable { navController.navigate(AppDestination.ComPrivacyDoc.route) },
            )
        }

        // The value is null when the key has never been written. Both "0" and "1" hide the dialog,
        // so it appears only until the user answers once, whichever answer they give.
        if (isAgreedCollection.value.isNullOrEmpty()) {
            // Confirm persists "1" before setting the local state, so the choice is stored even
            // though the dialog disappears on the next recomposition. The SDK is then initialized
            // with the app and channel ids read from manifest meta-data. The config that turns off
            // IMEI/MEID, MAC, installed-app-list and location collection is applied before startA
            // begins reporting, and uncaught exceptions are reported too. Cancel only stores "0",
            // so the SDK is never initialized from here.
            MyAlertDialog(
                3,
                title = "信息收集提示",
                onConfirm = {
                    KeyValue.set(KeyConstants.COLLECTION_DATA_GRANTED.value, "1")
                    isAgreedCollection.value = "1"
                    val appId = getMetaDataValue(context, "TD_APP_ID")
                    val channelId = getMetaDataValue(context, "TD_CHANNEL_ID")
                    TalkingDataSDK.initSDK(
                        context,
                        appId,
                        channelId,
                        "",
                    )
                    // 关闭获取MEI/MAC
                    val config = TalkingDataSDKConfig()
                    config.setIMEIAndMEIDEnabled(false)
                    config.setMACEnabled(false)
                    config.setAppListEnabled(false)
                    config.setLocationEnabled(false)
                    TalkingDataSDK.setConfig(config)
                    // 开启未捕获的异常上报
                    TalkingDataSDK.setReportUncaughtExceptions(true)
                    TalkingDataSDK.startA(context)
                },
                confirmText = "同意",
                onCancel = {
                    KeyValue.set(KeyConstants.COLLECTION_DATA_GRANTED.value, "0")
                    isAgreedCollection.value = "0"
                },
                cancelText = "拒绝",
            ) {
                // The consent text promises that IMEI/MEID, MAC, app list and location are not
                // collected, which matches the four flags disabled in the confirm handler; keep
                // the two in step if either changes.
                Text(
                    text = "为统计应用使用情况和异常崩溃、改进服务，我们将使用TalkingData统计分析SDK收集您使用本应用的数据。" +
                        "我们不会收集IMEI/MEID、MAC地址、应用列表和位置信息。点击“同意”开始收集，点击“拒绝”则不收集。",
                    style = Typography.small
                )
            }
        }
    }
}

@Composable
fun LoginPagePreview() {
    DriverAssistantTheme {
    }
}
