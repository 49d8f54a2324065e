/*
 * Renders the change-password screen, with three password fields kept in local Compose state, a
 * link to the reset flow and a submit control. Text typed into the fields stays in remembered
 * state inside this composable. The submit control becomes active once all three fields are
 * non-empty. On click it checks that the new and confirm values match, then passes all three
 * values to the injected UserViewModel's changePassword. A ConstraintLayout pins the top
 * navigation below the status bar and places a padded column of inputs beneath it.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusDirection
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
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.Clickable
import cn.com.torneren.app.driverassistant.components.InputLine
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.UserViewModel

@Composable
fun ChangePasswordPage(navController: NavHostController) {
    val context = LocalContext.current
    // hiltViewModel resolves the model from the nearest ViewModelStoreOwner, which inside a
    // navigation destination is that destination's back-stack entry, so the model outlives
    // recompositions of this page.
    val model: UserViewModel = hiltViewModel()
    val state by model.state.collectAsState()
    // The status-bar inset is read in pixels and passed through pixelToDp, so it can serve as the
    // dp top margin for the navigation bar below.
    val statusBarHeight = pixelToDp(WindowInsets.statusBars.getTop(LocalDensity.current))

    val focusManager = LocalFocusManager.current

    // Plain remember keeps the typed values across recompositions but not across activity
    // recreation, so a configuration change clears all three fields.
    var oldPassword by remember {
        mutableStateOf("")
    }
    var newPassword by remember {
        mutableStateOf("")
    }
    var confirmPassword by remember {
        mutableStateOf("")
    }

    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {

        val (topNav, column) = createRefs()


        TopNav(titleId = R.string.nav_change_password, modifier = Modifier.constrainAs(topNav) {
            absoluteLeft.linkTo(parent.absoluteLeft, margin = 0.dp)
            // Offsetting by the status-bar height keeps the title clear of the system bar when
            // content is drawn edge to edge.
            top.linkTo(parent.top, margin = statusBarHeight)
        })


        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .constrainAs(column) {
                // The column hangs 16dp below the navigation bar, so it moves down with the bar if
                // the status-bar inset changes.
                top.linkTo(topNav.bottom, margin = 16.dp)
            }) {
            // Arguments are positional, so their meaning follows InputLine's signature order. The
            // Next action moves focus downward, letting the keyboard step to the following field.
            InputLine(
                oldPassword,
                { oldPassword = it },
                "请输入 6-8 位旧密码",
                null,
                true,
                false,
                null,
                null,
                KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next
                ),
                KeyboardActions(
                    onNext = {
                        focusManager.moveFocus(FocusDirection.Down)
                    }
                )
            )

            InputLine(
                newPassword,
                { newPassword = it },
                "请输入 6-8 位新密码",
                null,
                true,
                false,
                null,
                null,
                KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next
                ),
                KeyboardActions(
                    onNext = {
                        focusManager.moveFocus(FocusDirection.Down)
                    }
                )
            )





            Spacer(modifier = Modifier.height(16.dp))
            // This field repeats the same keyboard setup. Pressing Next here still asks the focus
            // manager to move down, although no further input follows in this column.
            InputLine(
                confirmPassword,
                { confirmPassword = it },
                "请再次输入新密码",
                null,
                true,
                false,
                null,
                null,
                KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next
                ),
                KeyboardActions(
                    onNext = {
                        focusManager.moveFocus(FocusDirection.Down)
                    }
                )
            )

            // The reset page sets a new password with an SMS code to the account's phone instead of
            // the old password.
            Text(
                text = "忘记原密码",
                modifier = Modifier
                    .padding(top = 8.dp)
                    .clickable { navController.navigate(AppDestination.ResetPassword.route) },
                style = Typography.small,
                color = ColorSchema.textBlue
            )
            Spacer(modifier = Modifier.height(16.dp))


            // Together with the 16dp spacer above it, this leaves a 48dp gap between the reset
            // link and the submit control.
            Spacer(modifier = Modifier.height(32.dp))
            // Only emptiness is checked here, not length or equality. For example, old "123456",
            // new "abc" and confirm "" yields false, while three non-empty values yield true.
            val enabledChange =
                oldPassword.isNotEmpty() && newPassword.isNotEmpty() && confirmPassword.isNotEmpty()
            // The flag is passed negated as the first argument, and onClick checks it again, so a
            // click with any empty field does nothing.
            Clickable(
                !enabledChange,
                content = { modifier ->
                    PillSurface(enabledChange)(modifier)
                },
                onClick = {
                    if (enabledChange) {
                        // With new "1234567" and confirm "1234568", the toast is shown and the
                        // return leaves the lambda before the view model is called.
                        if (newPassword != confirmPassword) {
                            Toast.makeText(context, "新密码与确认密码必须相同", Toast.LENGTH_LONG)
                                .show()
                            return@Clickable
                        }
                        // This call is reached only when all three fields are non-empty and the
                        // new value equals the confirm value.
                        model.changePassword(oldPassword, newPassword, confirmPassword)
                    }
                }
            )
        }

    }
}

@Preview
@Composable
fun ChangePasswordPagePreview() {
    DriverAssistantTheme {

    }
}
