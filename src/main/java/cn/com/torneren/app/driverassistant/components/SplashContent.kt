/*
 * BoxWithConstraints passes the full-screen size to the shared splash content, so that content can
 * lay itself out from the screen's dimensions.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.com.torneren.app.driverassistant.ComposableSingletonsSplashActivityKt

/**
 * Full-screen splash: background, logo and slogan (ComposableSingletonsSplashActivityKt.backgroundLogoAndSlogan).
 */
@Composable
fun SplashContent() {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        content = ComposableSingletonsSplashActivityKt.backgroundLogoAndSlogan,
    )
}
