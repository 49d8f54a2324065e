/*
 * Shows a reset-password form with two password fields, a verification-code field with a resend
 * button and a confirm button, all driven by one Hilt-provided UserViewModel. Field text lives in
 * remembered Compose state, and an SMS code flow can fill the code field through a shared state
 * holder. The resend button sends a SendVerifyCode intent and then locks itself for a 60-second
 * countdown. The confirm button checks the local fields first and only then sends a ResetPassword
 * intent with the code and new password.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.common.SmsReceiver
import cn.com.torneren.app.driverassistant.components.Clickable
import cn.com.torneren.app.driverassistant.components.Font
import cn.com.torneren.app.driverassistant.components.InputLine
import cn.com.torneren.app.driverassistant.components.Item
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.utils.ToastUtil
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.UserIntent
import cn.com.torneren.app.driverassistant.vm.UserViewModel
import kotlinx.coroutines.delay

@Composable
fun ResetPasswordPage(navController: NavHostController) {
    val context = LocalContext.current
    val userViewModel: UserViewModel = hiltViewModel()
    // The view model's state flow becomes Compose state, so the page recomposes when the user's
    // data changes; only userTel is read here, as the resend target.
    val userState by userViewModel.state.collectAsState()

    // The status-bar top inset is read in pixels for the current density and used as the nav bar's
    // top margin, so the bar starts below the status bar.
    val statusHeight = pixelToDp(WindowInsets.statusBars.getTop(LocalDensity.current))
    val focusManager = LocalFocusManager.current

    var password by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // The MutableState holder is kept as a value so it can be handed to the SMS collector, and
    // verifyCode delegates to that same holder, so anything written into it shows in the code
    // field.
    val verifyCodeState = remember { mutableStateOf("") }
    var verifyCode by verifyCodeState

    // Fill in the verification code received by SMS
    LaunchedEffect(Unit) {
        // The Unit key starts this effect once when the page enters composition. collect suspends
        // for as long as the page stays composed and is cancelled when it leaves.
        SmsReceiver.smsCodeFlow.collect(ResetPasswordVerifyCodeCollector(verifyCodeState))
    }

    ConstraintLayout(
        modifier = Modifier
            .background(color = MaterialTheme.colorScheme.background)
            .fillMaxSize(1f)
    ) {
        val (topBar, content) = createRefs()

        // 标题栏
        TopNav(
            R.string.nav_reset_password,
            modifier = Modifier.constrainAs(topBar) {
                top.linkTo(parent.top, margin = statusHeight)
            },
        )

        Column(modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 24.dp)
            .constrainAs(content) {
                top.linkTo(topBar.bottom, margin = 0.dp)
            }) {
            InputLine(
                value = password,
                onValueChange = { password = it },
                placeholder = "请输入 6-8 位新密码",
                isPwdInput = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(onNext = ResetPasswordImeDownAction(focusManager)),
            )
            Spacer(modifier = Modifier.height(16.dp))
            InputLine(
                value = confirmPassword,
                onValueChange = { confirmPassword = it },
                placeholder = "请再次输入新密码",
                isPwdInput = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(onNext = ResetPasswordConfirmImeDownAction(focusManager)),
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(1f)
            ) {
                Box(modifier = Modifier.weight(1f)) {
                    InputLine(
                        value = verifyCode,
                        onValueChange = { verifyCode = it },
                        placeholder = "请输入验证码",
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = {}),
                    )

                    // Both values are remembered inside the Box, so the countdown survives
                    // recomposition but resets whenever this part of the page leaves composition.
                    var countdown by remember { mutableIntStateOf(60) }
                    var isCounting by remember { mutableStateOf(false) }

                    // Count down before another code can be requested
                    LaunchedEffect(isCounting) {
                        if (isCounting) {
                            countdown = 60
                            while (countdown > 0) {
                                delay(1000)
                                countdown -= 1
                            }
                            isCounting = false
                        }
                    }

                    val shape = RoundedCornerShape(100.dp)
                    // While counting, the border and fill switch to a faded disabled colour.
                    // Otherwise they use the primary tints, so the colours match whether the
                    // button can be clicked.
                    val borderStroke = if (isCounting) {
                        BorderStroke(
                            width = 1.dp, color = ColorSchema.textDisabled2.copy(alpha = 0.5f)
                        )
                    } else {
                        BorderStroke(width = 1.dp, color = ColorSchema.primary50)
                    }
                    val backgroundColor = if (isCounting) {
                        ColorSchema.textDisabled2.copy(alpha = 0.05f)
                    } else {
                        ColorSchema.primary5
                    }
                    Surface(
                        modifier = Modifier
                            .size(width = 110.dp, height = 32.dp)
                            .align(Alignment.CenterEnd)
                            .padding(0.dp, 0.dp, 4.dp, 0.dp),
                        shape = shape,
                        color = backgroundColor,
                        border = borderStroke,
                    ) {
                        Item(
                            if (isCounting) "已发送${countdown}s" else "重新获取",
                            font = Font(color = ColorSchema.primary),
                            modifier = Modifier.clickable(
                                enabled = !isCounting,
                                onClick = {
                                    isCounting = true
                                    userViewModel.send(UserIntent.SendVerifyCode(userState.userTel))
                                },
                            )
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(32.dp))
            // isValid is recomputed on every recomposition and only checks that the three fields
            // are non-empty. It does not check length or whether the two passwords match.
            val isValid = password.isNotEmpty() && confirmPassword.isNotEmpty() && verifyCode.isNotEmpty()
            // The click handler checks in order: any empty field shows a toast, then differing
            // passwords show a toast, and only otherwise is ResetPassword sent. Example: "123456"
            // and "123457" are both non-empty but differ, so the mismatch toast shows and nothing
            // is sent.
            Clickable(onClick = {
                if (!isValid) {
                    ToastUtil(context).show("密码或验证码有误")
                } else if(password != confirmPassword) {
                    ToastUtil(context).show("两次输入的密码不一致")
                }
                else {
                    userViewModel.send(UserIntent.ResetPassword(verifyCode, password))
                }
            }, disabled = !isValid) {
                Item(
                    "确认修改", font = Font(size = 16, color = ColorSchema.white), modifier = it
                        .fillMaxWidth(1f)
                        .padding(16.dp)
                        .background(
                            if (!isValid) {
                                ColorSchema.primary50
                            } else {
                                ColorSchema.primary
                            }
                        ), alignBody = Alignment.CenterHorizontally
                )
            }
        }
    }
}

@Preview
@Composable
fun ResetPasswordPagePreview() {
    // Renders the page inside the app theme, using a nav controller made just for the preview.
    DriverAssistantTheme {
        ResetPasswordPage(rememberNavController())
    }
}
