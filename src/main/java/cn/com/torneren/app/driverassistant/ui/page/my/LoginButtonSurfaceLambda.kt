/*
 * Draws the login button as a rounded, bordered Surface inside a ConstraintLayout and fills it
 * with a centred label. invoke runs within the given ConstraintLayoutScope so that constrainAs can
 * bind the surface to loginBtn, which LoginBtnLinkConstraint positions below textLink.
 * LoginButtonContent supplies the white login text.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography

/**
 * Holds the layout scope and both references so that the composable can be called with only a
 * modifier.
 */
internal class LoginButtonSurfaceLambda(
    private val scope: ConstraintLayoutScope,
    private val loginBtn: ConstrainedLayoutReference,
    private val textLink: ConstrainedLayoutReference,
) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        // constrainAs is an extension that exists only inside a ConstraintLayoutScope, so the
        // Surface is built within with(scope).
        with(scope) {
            // The caller's modifier comes first, followed by full width, 56dp height and 20dp side
            // padding. remember, keyed on textLink, reuses one constraint object until the
            // reference changes. The 100dp corner radius exceeds half of the 56dp height, so both
            // ends are fully round.
            Surface(
                modifier = modifier
                    .then(
                        Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .padding(horizontal = 20.dp)
                    )
                    .constrainAs(loginBtn, remember(textLink) { LoginBtnLinkConstraint(textLink) }),
                shape = RoundedCornerShape(100.dp),
                color = MaterialTheme.colorScheme.primary,
                border = BorderStroke(
                    1.dp, ColorSchema.surfaceBorder
                ),
            ) {
                LoginButtonContent()
            }
        }
    }
}

/**
 * The login pill's label, centred in the pill as PillSurface centres its own.
 */
@Composable
internal fun LoginButtonContent() {
    // Centring on both axes places the label in the middle of whatever space the Column is given.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The text comes from R.string.login and is drawn in white over the primary-coloured
        // surface.
        Text(
            stringResource(R.string.login),
            style = Typography.normal,
            color = Color.White
        )
    }
}
