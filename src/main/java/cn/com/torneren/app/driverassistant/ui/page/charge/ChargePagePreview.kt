package cn.com.torneren.app.driverassistant.ui.page.charge

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.compose.rememberNavController

/**
 * Rendered only by the IDE preview, with a freshly remembered NavController passed to ChargePage.
 */
@Preview(showBackground = true)
@Composable
fun ChargePagePreview() {
    ChargePage(rememberNavController())
}
