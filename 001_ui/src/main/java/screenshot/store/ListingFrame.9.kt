package screenshot.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ui.theme.LocalScreenDimension
import ui.theme.LocalScreenType
import ui.theme.LorrizaAppTheme
import ui.theme.getDimensions

import utils.ScreenType

private val Ink = Color(0xFF141A23)

/**
 * scale divides contentH, so it must be non-zero.
 */
@Composable
private fun BoxScope.WindowsListingContent(
    headline: String,
    font: FontFamily,
    winW: Dp,
    titleH: Dp,
    contentH: Dp,
    scale: Float,
    screenWidthDp: Int,
    screen: @Composable () -> Unit
) {
    // One line at 16.dp top padding plus 24.sp line height ends near 40.dp at default font scale,
    // clear of the window at its 50.dp offset.
    Text(
        text = headline,
        modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(top = 16.dp)
            .padding(horizontal = 24.dp),
        color = Ink,
        fontSize = 19.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = font,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
        maxLines = 1,
    )

    // The window itself: a shadowed, rounded frame holding the title bar and the scaled screen.
    Box(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .offset(y = 50.dp)
            .shadow(
                elevation = 18.dp,
                shape = RoundedCornerShape(5.dp),
                ambientColor = Color(0x22000000),
                spotColor = Color(0x40000000)
            )
            .size(winW, titleH + contentH)
            .clip(RoundedCornerShape(5.dp))
            .background(Color(0xFFF3F3F3))
    ) {
        // The window is sized titleH + contentH, so the title bar takes titleH and the content box
        // below gets exactly contentH.
        Column(Modifier.fillMaxSize()) {
            WindowsTitleBar(titleH, scale * 1.5f, font)
            Box(
                modifier = Modifier.size(winW, contentH)
            ) {
                // The laid-out height is contentH / scale so that after scaling it fills exactly
                // contentH; with contentH = 400.dp and scale = 0.5f the screen is laid out 800.dp
                // tall. Unbounded wrapping lets it exceed the window's constraints instead of
                // being squeezed to fit.
                Box(
                    modifier = Modifier
                        // Content is laid out at the full screen width, then scaled down
                        // from the top-left corner to fit the window.
                        .wrapContentSize(align = Alignment.TopStart, unbounded = true)
                        .requiredSize(screenWidthDp.dp, contentH / scale)
                        .graphicsLayer {
                            scaleX = scale
                            scaleY = scale
                            // Scaling about the top-left keeps the shrunken content pinned to the
                            // window's corner; the default centre origin would leave it offset
                            // inside the box.
                            transformOrigin = TransformOrigin(0f, 0f)
                        }
                        .background(LorrizaAppTheme.colors.background)
                ) {
                    // The screen always lays out as a desktop screen, whatever the device's own
                    // screen type.
                    CompositionLocalProvider(
                        LocalScreenType provides ScreenType.Desktop,
                        LocalScreenDimension provides getDimensions(ScreenType.Desktop),
                        content = screen
                    )
                }
            }
        }
    }
}
