/*
 * Holds reusable composable lambdas for the splash screen. One makes the system bars transparent
 * and then draws SplashContent, one draws SplashContent alone, and one lays out the background
 * image, logo and slogan. The third runs with BoxWithConstraintsScope as its receiver, so the
 * box's measured limits are available inside it. It places a full-screen image first and a
 * top-anchored column second, so the column draws over the image.
 */
package cn.com.torneren.app.driverassistant

import androidx.compose.foundation.Image
import cn.com.torneren.app.driverassistant.components.SplashContent
import cn.com.torneren.app.driverassistant.components.TransparentSystemBars
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography

internal object ComposableSingletonsSplashActivityKt {
    /**
     * TransparentSystemBars is emitted before SplashContent in the same composition.
     */
    @JvmField
    internal val splashWithTransparentBars: @Composable () -> Unit = {
        TransparentSystemBars()
        SplashContent()
    }

    /**
     * The column begins 200 dp below the top of the enclosing box and centres its children
     * horizontally.
     */
    @JvmField
    internal val backgroundLogoAndSlogan: @Composable BoxWithConstraintsScope.() -> Unit = {
        val screenWidth = maxWidth
        val screenHeight = maxHeight
        val painter = painterResource(id = R.drawable.splash_bg)
        Image(
            painter, "Background Image", Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 200.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it. The fixed
            // 240 by 19 dp size sets the logo's proportions.
            Icon(
                painterResource(id = R.drawable.splash_logo), "Splash logo",
                modifier = Modifier.size(240.dp, 19.dp),
                tint = Color.Unspecified
            )
            // The slogan sits 10 dp under the logo, in white, using the label text style.
            Text(
                "让公路运输更安全、更高效、更赚钱",
                modifier = Modifier.padding(top = 10.dp),
                color = ColorSchema.white,
                fontWeight = FontWeight.W400,
                style = Typography.label
            )
        }
    }

    @JvmField
    internal val splashContent: @Composable () -> Unit = {
        SplashContent()
    }
}
