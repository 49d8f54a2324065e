/*
 * Renders a screen for changing the account's phone number: a top navigation bar placed just below
 * the status bar, then a column with a new-number field, a code field with an overlaid send-code
 * button, a warning line and a submit control. The typed number and code live in remembered local
 * state. The send button calls userViewModel.sendVerificationCode, and its callback sets
 * isCodeSent, which starts a LaunchedEffect countdown that locks the button until it ends.
 * Submitting calls changeTel only when both fields are non-empty; whether a code was sent first is
 * not checked.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import android.text.TextUtils
import android.widget.Toast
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.Clickable
import cn.com.torneren.app.driverassistant.components.InputLine
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.UserViewModel
import kotlinx.coroutines.delay

/**
 * Takes the NavHostController as a parameter, but the body below never uses it; both network
 * actions go through the Hilt-provided UserViewModel instead.
 */
@Composable
fun ChangeTelPage(navController: NavHostController) {
    // Captured here because the send-code click handler needs a Context to show its Toast.
    val context = LocalContext.current
    val userViewModel = hiltViewModel<UserViewModel>()
    val userState by userViewModel.state.collectAsState()

    // The status bar's top inset arrives in pixels and is converted with pixelToDp, so that it can
    // serve as the title's top margin in dp.
    val statusHeight = WindowInsets.statusBars.getTop(LocalDensity.current).pixelToDp()
    // Both fields start empty, which keeps canSubmit false until the user has typed into each one.
    val tel = remember { mutableStateOf("") }
    val verificationCode = remember { mutableStateOf("") }
    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        val (title, content) = createRefs()

        TopNav(
            titleId = R.string.nav_change_tel,
            modifier = Modifier.constrainAs(title) {
                absoluteLeft.linkTo(parent.absoluteLeft)
                // Offsets the title by the status bar height, so the navigation bar is not drawn
                // underneath it.
                top.linkTo(parent.top, statusHeight)
            }
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .constrainAs(content) {
                    // Only a top link is set; the column's width comes from fillMaxWidth plus 24dp
                    // of horizontal padding.
                    top.linkTo(title.bottom, 16.dp)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // KeyboardType.Phone only chooses which soft keyboard appears; the field does not
            // filter input, so any text reaches tel.
            InputLine(
                value = tel.value,
                onValueChange = { tel.value = it },
                placeholder = "请输入新手机号",
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Phone
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f) gives this Box the row's full remaining width, and the send button is
                // drawn inside the same Box, aligned to the end on top of the code field.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    InputLine(
                        value = verificationCode.value,
                        onValueChange = { verificationCode.value = it },
                        placeholder = "请输入验证码",
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                            }
                        )
                    )
                    // Kept inside the Box, so this state lasts only while the Box stays in
                    // composition; countdown holds the seconds left.
                    var isCodeSent by remember { mutableStateOf(false) }
                    var countdown by remember { mutableStateOf(60) }
                    // Keyed on isCodeSent, so the effect restarts each time the flag changes. When
                    // it turns true, the loop waits about one second per step, so countdown goes
                    // 60, 59, … 0 over roughly 60 seconds. The flag is then cleared and countdown
                    // is set back to 60. That change relaunches the effect, and the false branch
                    // does nothing.
                    LaunchedEffect(isCodeSent) {
                        if (isCodeSent) {
                            while (countdown > 0) {
                                delay(1000L)
                                countdown--
                            }
                            isCodeSent = false
                            countdown = 60 // 重置倒计时，以便下次使用
                        }
                    }
                    // While the countdown runs, both the fill and the border switch to faded
                    // disabled colours; otherwise primary tints are used.
                    Surface(
                        modifier = Modifier
                            .size(width = 110.dp, height = 32.dp)
                            .align(alignment = Alignment.CenterEnd)
                            .padding(end = 4.dp),
                        shape = RoundedCornerShape(100.dp),
                        color = if (isCodeSent) ColorSchema.textDisabled2.copy(alpha = 0.05f) else ColorSchema.primary5,
                        border = BorderStroke(
                            1.dp,
                            color = if (isCodeSent) ColorSchema.textDisabled2.copy(alpha = 0.5f) else ColorSchema.primary50
                        )
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The label shows the seconds left, for example "(59s)" after the
                            // first tick. Only the text is clickable, not the whole pill, and
                            // enabled = !isCodeSent stops a resend until the countdown has
                            // finished.
                            Text(
                                if (isCodeSent) "重新发送(${countdown}s)" else "获取验证码",
                                modifier = Modifier.clickable(enabled = !isCodeSent) {
                                    // TextUtils.isEmpty checks only for null or zero length, so a
                                    // number made only of spaces passes and is sent.
                                    if (TextUtils.isEmpty(tel.value)) {
                                        Toast.makeText(context, "新手机号不能为空", Toast.LENGTH_LONG)
                                            .show()
                                    } else {
                                        // The countdown starts only when the view model invokes
                                        // this callback. If it never does, the button stays
                                        // enabled and the label is unchanged.
                                        userViewModel.sendVerificationCode(tel.value) {
                                            isCodeSent = true
                                        }
                                    }
                                },
                                color = if (isCodeSent) ColorSchema.textDisabled2 else ColorSchema.primary,
                                style = Typography.small
                            )
                        }
                    }

                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Color.Unspecified leaves the drawable's own colours untinted.
                Icon(
                    painter = painterResource(id = R.drawable.error),
                    contentDescription = "error",
                    modifier = Modifier
                        .size(12.dp)
                        .offset(y = 1.dp),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(3.dp))
                Text(
                    text = "提醒：确定修改新手机号后，旧手机号将不能登录系统",
                    color = ColorSchema.error,
                    style = Typography.tiny
                )
            }
            Spacer(modifier = Modifier.height(32.dp))
            // Recomputed on every recomposition from the two text states, so the submit control
            // enables itself as soon as both fields hold any text.
            val canSubmit = tel.value.isNotEmpty() && verificationCode.value.isNotEmpty()
            // The disabled flag and the canSubmit check inside onClick both block a submit while
            // either field is empty.
            Clickable(
                disabled = !canSubmit,
                onClick = {
                    if (canSubmit) {
                        userViewModel.changeTel(tel.value, verificationCode.value)
                    }
                }
            ) {
                // PillSurface(canSubmit) returns a value that is then invoked with the argument
                // Clickable passes to this content lambda.
                PillSurface(canSubmit)(it)
            }
        }
    }
}

/**
 * Only the theme wrapper is rendered, with an empty body; ChangeTelPage itself is not called here.
 */
@Preview(showBackground = true)
@Composable
fun ChangeTelPagePreview() {
    DriverAssistantTheme {

    }
}
