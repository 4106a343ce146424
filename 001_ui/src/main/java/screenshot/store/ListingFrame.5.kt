package screenshot.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.AppTheme
import ui.theme.CustomFontFamily
import utils.ScreenType

/**
 * Tablet store listing: the headline over the tint gradient and a framed screen below it.
 * App content is laid out at [screenWidthDp] dp and scaled down to fit the screen;
 * widths of 840 dp and more are rendered as desktop, narrower ones as tablet.
 */
@Composable
fun TabletListing(
    tint: ListingTint,
    headline: String,
    screenWidthDp: Int = 1200,
    screen: @Composable () -> Unit,
) {
    val font = CustomFontFamily()
    val bezel = 10.dp
    val screenW = 488.dp
    // The factor is below 1 for any width over 488, e.g. 488 / 1200 ≈ 0.41.
    val scale = screenW.value / screenWidthDp
    // This gives a 1.6:1 screen, so 488 / 1.6 = 305 dp tall.
    val screenH = screenW / 1.6f
    val screenType = if (screenWidthDp >= 840) ScreenType.Desktop else ScreenType.Tablet
    GradientBox(tint) {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 80.dp).padding(top = 256.dp, bottom = 112.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = headline,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 88.sp,
                lineHeight = 96.sp,
                textAlign = TextAlign.Center,
                fontFamily = font,
                fontWeight = FontWeight.Bold,
            )

            // The weighted spacer takes the leftover height and pushes the framed screen to the
            // bottom padding.
            Spacer(Modifier.weight(1f))

            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color.Black)
                    .background(
                        Brush.linearGradient(
                            colors = listOf(Color.White.copy(alpha = 0.10f), Color.Transparent),
                            end = Offset(600f, 300f),
                        ),
                    )
                    .padding(bezel),
            ) {
                // Content is laid out at its full logical width, then scaled down into the screen area.
                AppTheme(screenType = screenType) {
                    // requiredSize keeps the full logical size even when it exceeds the room the
                    // frame offers. With the default 1200, the content is laid out at 1200 × 750
                    // dp and draws at 488 × 305 dp after scaling.
                    Box(modifier = Modifier.requiredSize(width = screenW / scale, height = screenH / scale)) {
                        Box(modifier = Modifier.graphicsLayer {
                            // The top-left origin keeps the shrunk content anchored at the box's
                            // corner instead of drawing toward its center.
                            scaleX = scale; scaleY = scale; transformOrigin = TransformOrigin(0f, 0f)
                        }) {
                            screen()
                        }
                    }
                }
            }
        }
    }
}

/** Paints the tint's diagonal gradient plus a faint radial glow near the top center. */
@Composable
private fun GradientBox(tint: ListingTint, content: @Composable BoxScope.() -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawBehind {
                // The gradient runs corner to corner, from the top-left to the bottom-right.
                drawRect(brush = Brush.linearGradient(listOf(tint.from, tint.to), Offset.Zero, Offset(size.width, size.height)))
                drawRect(
                    brush = Brush.radialGradient(
                        listOf(Color.White.copy(alpha = 0.55f), Color.Transparent),
                        center = Offset(size.width * 0.5f, size.height * 0.12f),
                        radius = size.width * 0.8f,
                    ),
                )
            },
        content = content,
    )
}

/**
 * The status bar is only skipped on iOS; other platforms add no offset.
 */
private val STATUS_H = if (utils.isIOS()) 59.dp else 0.dp

/** Scales the app around its top-left corner. */
private fun Modifier.scaledScreen(chartScale: Float): Modifier = graphicsLayer {
    scaleX = chartScale; scaleY = chartScale; transformOrigin = TransformOrigin(0f, 0f)
}

private fun Modifier.phoneListing(liftScale: Float, lift: Lift): Modifier = graphicsLayer {
    // Scale around the top-left corner, then shift left by the inset and up past the status bar and lift.
    scaleX = liftScale; scaleY = liftScale; transformOrigin = TransformOrigin(0f, 0f)
    translationX = -lift.inset.toPx() * liftScale
    // The shift is multiplied by the scale so it moves by the scaled size of the status bar and
    // lift. On iOS it moves up by (59 dp + lift.top) × liftScale.
    translationY = -(STATUS_H + lift.top).toPx() * liftScale
}
