/*
 * Full-screen busy indicator over a translucent black scrim. An infinite transition drives a
 * rotation angle that the centred image reads on every frame.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.R

/**
 * Dims the whole screen and turns the loading image in its centre, one turn a second.
 */
@Composable
fun LoadingOverlay() {
    val transition = rememberInfiniteTransition(label = "loading")
    // LinearEasing keeps the speed even. The restart from 0 is seamless because 0 and 360 degrees
    // are the same orientation.
    val angle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing)),
        label = "loadingAngle",
    )
    // At alpha 0.3 the black layer dims the screen below without hiding it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f)),
        contentAlignment = Alignment.Center,
    ) {
        // The 48dp image turns about its own centre by the animated angle.
        Image(
            painter = painterResource(id = R.drawable.loading),
            contentDescription = "loading",
            modifier = Modifier
                .size(48.dp)
                .rotate(angle),
        )
    }
}
