/*
 * Keeps two reusable composable lambdas: a help icon and a DiagnosisPage wired to its own
 * navigation controller.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import cn.com.torneren.app.driverassistant.R

object ComposableSingletonsDiagnosisPageKt {
    /**
     * Draws the help drawable at 24 dp; Color.Unspecified leaves its own colours untinted, and the
     * null description marks it decorative for accessibility.
     */
    internal val helpIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.help),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )
    }
    /**
     * The controller is remembered per call site.
     */
    internal val diagnosisPage: @Composable () -> Unit = {
        DiagnosisPage(rememberNavController())
    }
}
