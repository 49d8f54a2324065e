/*
 * Renders the second login step, where the user enters either a password or a six-digit SMS code.
 * One remembered boolean holder picks the mode and drives the title, the input area, the link text
 * and whether the login button appears; the toggle helpers receive that holder. In SMS mode a
 * zero-size TextField holds keyboard focus and feeds vCode, which SmsVerificationCode draws.
 * Tapping the code boxes raises a flag that, once the column has been laid out, requests focus for
 * that hidden field, and tapping the background clears it. A countdown runs while a second flag,
 * whose holder the send-code action receives, is true, and the send row stays disabled meanwhile.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.BigOneInput
import cn.com.torneren.app.driverassistant.components.Clickable
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.page.my.components.SmsVerificationCode
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.BottomNavViewModel
import cn.com.torneren.app.driverassistant.vm.UserViewModel
import kotlinx.coroutines.delay

private const val TAG = "LoginNextPage"

@Composable
fun LoginNextPage(navController: NavHostController) {

    // Attached only to the hidden code field, so focus can be requested on it only while SMS mode
    // has composed that field.
    val requester = remember { FocusRequester() }
    // The entered SMS code, or null while nothing is typed. It is declared at page scope, so it
    // survives switching to password mode and back.
    var vCode by remember {
        mutableStateOf<String?>(null)
    }
    val fManager = LocalFocusManager.current

    // Set when the code boxes are tapped and cleared by a tap on the background. Together with the
    // column's layout flag, it decides when the hidden field asks for focus.
    var isShowKeyboard by remember { mutableStateOf(false) }
    // The page opens in password mode. The link row below the input switches between password and
    // SMS mode; the SMS prompt's prefix also switches back.
    val isPasswordState = remember { mutableStateOf(true) }
    var isPassword by isPasswordState
    // The hidden field is composed outside ConstraintLayout and sized to 0 dp, so it takes no
    // visible space but can still hold focus and open the number keyboard.
    if (!isPassword) {
        // 隐藏的输入框，接收验证码的键盘输入
        TextField(value = vCode?.let { "$vCode" } ?: "", onValueChange = {
            if (it.length <= 6) {
                if (it.all { ch -> ch.isDigit() }) {
                    // An empty text is stored as null, meaning nothing has been entered yet. Edits
                    // longer than 6 characters or containing a non-digit are dropped, so vCode
                    // keeps its last value. The code is kept as text, so a leading zero stays.
                    vCode = it.ifEmpty { null }
                }
            }
        },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done
            ),
            modifier = Modifier
                .size(0.dp)
                .focusRequester(requester),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            ))
    }
    // A click on the page that no inner clickable consumes drops focus and resets isShowKeyboard.
    // A later tap on the code boxes then changes the effect's key again and re-triggers the focus
    // request.
    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .fillMaxSize()
            .clickable {
                fManager.clearFocus()
                isShowKeyboard = false
            }
    ) {
        // Both branches constrain their input to the same "input" ref, so "textLink" anchors below
        // whichever one is shown.
        val (topNav, title, input, textLink, loginBtn) = createRefs()
        val context= LocalContext.current
        val bottomNavViewModel: BottomNavViewModel = viewModel()
        val userViewModel :UserViewModel =hiltViewModel()
        // The holder itself goes to the send and login helpers, while the delegated userState
        // below is read here for the phone number; both follow the view model's collected state.
        val userStateHolder = userViewModel.state.collectAsState()
        val userState by userStateHolder
        // The status bar's top inset in pixels, converted to dp and used as the top margin of the
        // nav bar.
        val statusHeight = LocalDensity.current.run {
            WindowInsets.statusBars.getTop(this)
        }.pixelToDp()
        val screenHeightDp = LocalContext.current.resources.displayMetrics.heightPixels / LocalDensity.current.density
        // Remembered at the ConstraintLayout scope rather than inside the password branch, so
        // typed text is kept when the user switches to SMS mode and back. The holder is also
        // handed to the login helper.
        val passwordState = remember { mutableStateOf("") }
        var password by passwordState
        TopNav(
            titleId = R.string.empty,
            modifier = Modifier.constrainAs(topNav) {
                top.linkTo(parent.top, margin = statusHeight)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        )

        // The title follows the mode flag: the password prompt in password mode, the SMS-code
        // prompt otherwise.
        Text(
            text = if (isPassword) "输入密码" else "输入短信验证码",
            style = Typography.loginTitle,
            modifier = Modifier.constrainAs(title) {
                top.linkTo(topNav.bottom, margin = 20.dp)
                start.linkTo(parent.start, margin = 0.dp)
                end.linkTo(parent.end)
            })
        if (!isPassword) {
            // Starts false each time SMS mode is entered, since this remember lives inside the
            // branch. It keeps the focus request from running before the column's first layout
            // pass.
            var isPositioned by remember { mutableStateOf(false) }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(130.dp)
                    .padding(horizontal = 20.dp)
                    .constrainAs(input) {
                        top.linkTo(title.bottom, margin = 0.dp)
                        start.linkTo(parent.start, margin = 0.dp)
                    }
                    .onGloballyPositioned {
                        isPositioned = true
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {

                    // The prefix's click goes to a SmsPromptPrefixToggle built once around the
                    // mode holder and remembered, so recomposition reuses the same handler.
                    Text(text = "请输入发送至 ",
                        modifier = Modifier
                            .clickable(onClick = remember { SmsPromptPrefixToggle(isPasswordState) }),
                        style = Typography.small,
                        fontWeight = FontWeight.W400,
                        color = ColorSchema.textDisabled)

                    /**
                     * 手机号转换
                     */
                    val phoneText = if (userState.userTel.length > 8) {
                        // Numbers longer than 8 characters keep their first three characters and
                        // everything from index 7, with four asterisks between. For example,
                        // "12345678901" becomes "123****8901" and "123456789" becomes "123****89".
                        // Numbers of eight characters or fewer skip this and stay null here.
                        buildString {
                            append(userState.userTel.substring(0, 3))
                            append("****")
                            append(userState.userTel.substring(7))
                        }
                    } else {
                        null
                    }


                    // Falls back to the raw number when masking was skipped, so short numbers, and
                    // an empty one, are shown unchanged.
                    Text(text = phoneText ?: userState.userTel,
                        modifier = Modifier
                            .padding(start = 3.dp)
                            .clickable { isPassword = false },
                        style = Typography.small,
                        fontWeight = FontWeight.W500
                    )
                    Text(text = " 的6位验证码",
                        modifier = Modifier
                            .padding(start = 3.dp)
                            .clickable { isPassword = false },
                        style = Typography.small,
                        fontWeight = FontWeight.W400,
                        color = ColorSchema.textDisabled)
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Keyed on both flags, so the focus request runs once the boxes were tapped and
                // the column is laid out, in either order. A repeat tap while isShowKeyboard is
                // already true does not relaunch it.
                LaunchedEffect(isShowKeyboard, isPositioned) {
                    if (isShowKeyboard && isPositioned) {
                        requester.requestFocus()
                    }
                }

                // Draws the boxes from vCode; null means no digit has been entered yet.
                SmsVerificationCode(
                    smsCode = vCode,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            isShowKeyboard = true
                        }
                )
                // Seconds left before another code can be requested; reset to 60 whenever a
                // countdown starts.
                var count by remember {
                    mutableIntStateOf(60)
                }
                val isSendState = remember {
                    mutableStateOf(false)
                }
                var isSend by isSendState
                // Restarts whenever isSend changes. When it turns true, the loop counts from 60
                // down to 0 one second at a time, then clears isSend; that change relaunches the
                // effect, which does nothing. Leaving SMS mode cancels the loop, and the
                // remembered count and flag start over on return.
                LaunchedEffect(isSend) {
                    if (isSend) {
                        count = 60
                        while (count > 0) {
                            delay(1000)
                            count--
                        }
                        isSend = false
                    }
                }
                // Disabled while the countdown runs, so the send action cannot fire again until it
                // ends. SendVerificationCodeAction gets the view model, the user state holder and
                // the send-flag holder, and it is rebuilt on each recomposition.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp)
                        .height(16.dp)
                        .clickable(
                            enabled = !isSend,
                            onClick = SendVerificationCodeAction(userViewModel, userStateHolder, isSendState)
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Shows the remaining seconds in the disabled color while counting, and the
                    // plain request prompt in the primary color otherwise.
                    Text(
                        text = if (isSend) "${count}秒后可重新获取验证码" else "获取验证码",
                        style = Typography.small,
                        fontWeight = FontWeight.W400,
                        color = if (isSend) ColorSchema.textDisabled else ColorSchema.primary
                    )
                }
            }
        } else {
            // Password-mode input. Done on its keyboard calls navController.navigateUp() directly
            // and does not go through the login helper.
            BigOneInput(
                value = password,
                placeholder = { Text(text = "请输入密码") },
                isPassword = true,
                textStyle = Typography.label,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(horizontal = 20.dp)
                    .constrainAs(input) {
                        top.linkTo(title.bottom, margin = 0.dp)
                        start.linkTo(parent.start, margin = 0.dp)
                    },
                onValueChange = { password = it },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = {
                    navController.navigateUp()
                })
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .constrainAs(textLink) {
                    top.linkTo(input.bottom, margin = 16.dp)
                    start.linkTo(parent.start, margin = 0.dp)
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Password mode offers the code login; code mode leads back to the password.
            if (isPassword) {
                Text(
                    text = stringResource(R.string.login_sms),
                    modifier = Modifier
                        .padding(start = 20.dp)
                        .clickable(onClick = remember { SmsLoginLinkToggle(isPasswordState) }),
                    style = Typography.small,
                    color = ColorSchema.textBlue
                )
            } else {
                Text(
                    text = stringResource(R.string.login_password),
                    modifier = Modifier
                        .padding(start = 20.dp)
                        .clickable(onClick = remember { PasswordLoginLinkToggle(isPasswordState) }),
                    style = Typography.small,
                    color = ColorSchema.textBlue
                )
            }
        }

        // The login button is shown only in password mode, and it anchors below the "textLink" link
        // row. The pill takes the modifier Clickable hands in, so taps reach it.
        if (isPassword) {
            // LoginClickLambda receives the mode and password holders rather than their current
            // values, plus the context, both view models and the user state holder. It is created
            // anew on each recomposition.
            Clickable(
                onClick = LoginClickLambda(
                    isPasswordState,
                    passwordState,
                    context,
                    userViewModel,
                    userStateHolder,
                    bottomNavViewModel
                )
            ) { modifier ->
                LoginButtonSurfaceLambda(this, loginBtn, textLink)(modifier)
            }
        }
    }
}

@Preview
@Composable
fun LoginNextPagePreview() {
    // The page obtains its own view models, so the preview passes only a remembered nav controller
    // inside the app theme.
    DriverAssistantTheme {
        LoginNextPage(rememberNavController())
    }
}
