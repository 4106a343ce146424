package screenshot.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.LorrizaAppTheme

private val Ink = Color(0xFF141A23)

/** Headline, phone shell and optional lifted panel, drawn inside the listing's gradient box. */
@Composable
private fun BoxScope.PhoneListingFrame(
    headline: String, font: FontFamily, phoneTop: Dp, phoneW: Dp,
    lift: Lift?, scale: Float, screenH: Dp, statusTime: String, screen: @Composable () -> Unit,
) {
    // Shadow and clip share this shape, so the shadow follows the rounded top.
    val topCorner = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp)
    // Headline, pinned near the top.
    Text(
        text = headline,
        modifier = Modifier.align(Alignment.TopCenter).padding(top = 50.dp).padding(horizontal = 26.dp),
        color = Ink, fontSize = 25.sp, lineHeight = 33.sp, fontWeight = FontWeight.SemiBold,
        fontFamily = font, textAlign = TextAlign.Center,
    )

    // Phone shell at `phoneTop`.
    Box(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .offset(y = phoneTop)
            .shadow(elevation = 18.dp, shape = topCorner, ambientColor = Color(0x22000000), spotColor = Color(0x33000000))
            .size(width = phoneW + 12.dp, height = 683.dp)
            .clip(topCorner)
            .background(Color.White)
            .padding(6.dp),
    ) {
        Box(Modifier.size(phoneW, screenH * scale).clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))) {
            ScaledScreen(scale, screenH, statusTime, screen)
        }
    }

    // Without a lift, only the headline and phone shell are drawn.
    if (lift != null) {
        // The lift panel is 352 wide; the band it shows is the 384-wide screen minus the lift's
        // inset on both sides, scaled to fill the panel.
        val liftW = 352.dp
        val innerW = 384.dp - lift.inset * 2
        // The panel width is fixed, so a wider inset enlarges the band. With inset 16, innerW is
        // 352 and the scale is 1.0; with inset 32 it is 320, giving 1.1. Inset must stay under
        // 192dp, or innerW reaches zero or goes negative.
        val resizeScale = liftW.value / innerW.value

        // Where the band centre lands: shell top, 6.dp padding, then the status bar and the band
        // position, scaled to the phone.
        val bandCentreInPhoneDp = phoneTop + 6.dp + (STATUS_H + lift.top + lift.height / 2) * scale
        // The height uses the same factor as the width, so the band keeps its aspect ratio.
        val shownH = lift.height * resizeScale

        // Offsetting by half the shown height keeps the panel centred on the band, so a scale
        // above 1 grows it equally above and below.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = bandCentreInPhoneDp - shownH / 2)
                .shadow(elevation = 16.dp, shape = RoundedCornerShape(16.dp), ambientColor = Color(0x26000000), spotColor = Color(0x40000000))
                .size(width = liftW, height = shownH)
                .clip(RoundedCornerShape(16.dp))
                .background(LorrizaAppTheme.colors.background),
        ) {
            // The live screen at full size, clipped to the panel and scaled by the graphics layer.
            Box(
                Modifier
                    .wrapContentSize(Alignment.TopStart, unbounded = true)
                    .requiredSize(384.dp, screenH)
                    .graphicsLayer { phoneListingLayer(resizeScale, lift, this) }
                    .background(LorrizaAppTheme.colors.background),
            ) {
                Column(Modifier.fillMaxSize()) {
                    // The status bar comes first, so screen content starts STATUS_H down, matching
                    // the STATUS_H term in bandCentreInPhoneDp.
                    StatusBar()
                    // The screen fills what the status bar leaves of `screenH`.
                    Box(Modifier.fillMaxWidth().weight(1f)) { screen() }
                }
            }
        }
    }
}
