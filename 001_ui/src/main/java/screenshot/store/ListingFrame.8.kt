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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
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

// Wide-tablet layout of the listing frame: a headline above a scaled, bordered
// screen preview, built inside a gradient box.
@Composable
private fun BoxScope.WideTabletListing(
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
    // A single line keeps the headline inside the space above the frame.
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
        maxLines = 1
    )
    // Shadow is applied before clip, so the clip does not cut it off. The 50dp offset clears the
    // one-line headline (16dp padding plus 24sp line height). Size adds one bezel per side, and
    // the padding then leaves exactly screenW by screenHdp inside.
    Box(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .offset(y = 50.dp)
            .shadow(
                18.dp,
                RoundedCornerShape(20.dp),
                ambientColor = Color(0x22000000),
                spotColor = Color(0x40000000)
            )
            .size((screenW + 2 * bezel).dp, (screenHdp + 2 * bezel).dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFF1B1F27L))
            .padding(bezel.dp)
    ) {
        Box(
            Modifier
                .size(screenW.dp, screenHdp.dp)
                .clip(RoundedCornerShape(9.dp))
        ) {
            // Lay the screen out at its full size, then scale it down to fit the preview.
            Box(
                Modifier
                    .wrapContentSize(Alignment.TopStart, unbounded = true)
                    .requiredSize(screenWidthDp.dp, (screenHdp / scale).dp)
                    .graphicsLayer {
                        // Scaling in the graphics layer changes only drawing, not the laid-out
                        // size. Example: screenHdp 400 at scale 0.5 lays out 800dp tall and draws
                        // 400dp.
                        wideTabletListingScale(scale, this)
                    }
                    .background(LorrizaAppTheme.colors.background)
            ) {
                // The preview content reads the given screen type and its dimensions rather than
                // the host's.
                CompositionLocalProvider(
                    LocalScreenType provides type,
                    LocalScreenDimension provides getDimensions(type)
                ) {
                    wideTabletListingContent(screen)
                }
            }
        }
    }
}
