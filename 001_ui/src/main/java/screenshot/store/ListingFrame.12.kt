package screenshot.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ui.theme.LocalScreenDimension
import ui.theme.LocalScreenType
import ui.theme.LorrizaAppTheme
import ui.theme.getDimensions

import utils.ScreenType

private val Ink = Color(0xFF141A23)

/**
 * Tablet listing content: a centered single-line headline above a rounded,
 * shadowed bezel that holds the screen. The screen is laid out at
 * screenWidthDp × (screenHdp / scale) and scaled by a graphics layer, with the
 * screen type and its dimensions provided to the content.
 */
@Composable
private fun BoxScope.tabletListingContent(
    headline: String,
    font: FontFamily,
    screenW: Float,
    bezel: Float,
    screenHdp: Float,
    screenWidthDp: Int,
    scale: Float,
    type: ScreenType,
    screen: @Composable () -> Unit,
) {
    // Held to one line so it ends above the bezel: 22 dp top padding plus a 27 sp line reaches
    // about 49 dp, under the 64 dp bezel offset.
    Text(
        text = headline,
        modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(top = 22.dp)
            .padding(horizontal = 24.dp),
        color = Ink,
        fontSize = 21.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = font,
        textAlign = TextAlign.Center,
        lineHeight = 27.sp,
        maxLines = 1,
    )

    // Rounded bezel with subtle shadow, centered under the headline.
    Box(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .offset(y = 64.dp)
            .shadow(
                elevation = 20.dp, shape = RoundedCornerShape(22.dp),
                ambientColor = Color(0x22000000), spotColor = Color(0x40000000),
            )
            .size(screenW.dp + bezel.dp * 2, screenHdp.dp + bezel.dp * 2)
            .clip(RoundedCornerShape(22.dp))
            .background(Color(0xFF1B1F27))
            .padding(bezel.dp),
    ) {
        // Screen window clipped to rounded corners.
        Box(
            modifier = Modifier
                .size(screenW.dp, screenHdp.dp)
                .clip(RoundedCornerShape(10.dp)),
        ) {
            // Lay the screen out at 1/scale of the window height; the graphics layer applies the scale.
            val scaleLayer = remember(scale) { { layer: GraphicsLayerScope -> tabletListingScaleLayer(scale, layer) } }
            // Unbounded wrapping lets the screen keep its required size even when it exceeds the
            // window, so it is laid out at full width and at screenHdp / scale height. With
            // screenHdp 600 and scale 0.75, the layout height is 800 dp, and the layer maps it
            // back to the window. Any overflow is cut by the 10 dp rounded clip above.
            Box(
                modifier = Modifier
                    .wrapContentSize(align = Alignment.TopStart, unbounded = true)
                    .requiredSize(screenWidthDp.dp, (screenHdp / scale).dp)
                    .graphicsLayer(scaleLayer)
                    .background(LorrizaAppTheme.colors.background),
            ) {
                // The screen reads its type and dimensions from these locals. Deriving the
                // dimensions from the same type keeps the two consistent.
                CompositionLocalProvider(
                    LocalScreenType provides type,
                    LocalScreenDimension provides getDimensions(type),
                ) { tabletListingScreen(screen) }
            }
        }
    }
}
