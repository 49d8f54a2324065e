/*
 * Composable that shows the privacy policy by embedding an Android WebView through AndroidView
 * inside TextDocumentPage, which supplies the title and the body modifier. The WebView is built
 * once, in the AndroidView factory. With no update block, later recompositions leave the loaded
 * page untouched.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import cn.com.torneren.app.driverassistant.config.Config
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme

/**
 * Full-screen privacy policy page, twin of TextProtocolPage: the same header row with a close button
 * and title, and below it the policy published at Config.TMS_PRIVACY_URL.
 */
@Composable
fun TextPrivacyPage(navController: NavHostController) {
    TextDocumentPage(navController, "隐私政策") { bodyModifier ->
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Setting a plain WebViewClient makes link clicks load inside this WebView
                    // instead of handing the URLs to another app.
                    webViewClient = WebViewClient()
                    loadUrl(Config.TMS_PRIVACY_URL)
                }
            },
            modifier = bodyModifier.fillMaxWidth()
        )
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
fun TextPrivacyPagePreview() {
    DriverAssistantTheme {
        TextPrivacyPage(rememberNavController())
    }
}
