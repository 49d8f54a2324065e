/*
 * Composable lambda that the preview calls to render MyPage outside any NavHost.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

/**
 * Builds a fresh NavController remembered in this composition, shared with no other screen.
 */
internal val MyPagePreviewContent = @Composable {
    MyPage(rememberNavController())
}
