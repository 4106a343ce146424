package screenshot.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import platform.Logo
import ui.theme.AppTheme
import ui.theme.CustomFontFamily
import ui.theme.LocalScreenDimension
import ui.theme.LocalScreenType
import ui.theme.LorrizaAppTheme
import ui.theme.getDimensions
import utils.ScreenType

private val Ink = Color(0xFF141A23)
private const val SCREEN_W = 384f
private val STATUS_H = 28.dp

// Lays out a scaled, fixed-width frame with a status bar above the screen content.
@Composable
private fun ScaledScreen(scale: Float, heightDp: Dp, statusTime: String, screen: @Composable () -> Unit,) {
    Box(
        modifier = Modifier
            // Unbounded so the full-size frame may exceed the parent's constraints before scaling.
            .wrapContentSize(Alignment.TopStart, unbounded = true)
            .requiredSize(CaptureWidth, heightDp)
            .graphicsLayer {
                // Scaling happens at draw time only; layout still measures the frame at full
                // CaptureWidth by heightDp.
                this.scaleX = scale
                this.scaleY = scale
                // Scale from the top-left corner so the shrunken frame stays pinned where it was
                // laid out.
                this.transformOrigin = TransformOrigin(0f, 0f)
            }
            .background(LorrizaAppTheme.colors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(Modifier.fillMaxSize()) {
            StatusBar(statusTime)
            // Weight gives the screen whatever height the status bar leaves, that is heightDp
            // minus the bar.
            Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
                screen()
            }
        }
    }
}

private val CaptureWidth = 384.dp

/**
 * Listing frame (phone): the screen scaled into a phone frame on the gradient background.
 */
@Composable
fun PhoneListing(
    tint: ListingTint,
    headline: String,
    lift: Lift?,
    statusTime: String? = "12:30",
    screen: @Composable () -> Unit,
) {
    val font = CustomFontFamily()
    val phoneW = 318.dp
    val phoneTop = 168.dp
    // Content is laid out 384dp wide and shrunk into the 318dp frame, a factor of about 0.83. That
    // makes screenH below 515 / 0.83 ≈ 622dp.
    val scale = phoneW.value / SCREEN_W
    // Unscaled screen height that spans from the frame top down to 683dp.
    val screenH = (683.dp - phoneTop) / scale
    GradientBox(tint) {
        PhoneListingFrame(headline,
            font = font,
            phoneTop = phoneTop,
            phoneW = phoneW,
            lift = lift,
            scale = scale,
            screenH = screenH,
            statusTime = statusTime ?: "",
            screen = screen,
        )
    }
}

/**
 * Listing frame (wide tablet): the screen laid out at [screenWidthDp] and scaled into a tablet frame.
 */
@Composable
fun WideTabletListing(tint: ListingTint, headline: String, screenWidthDp: Int = 1480, screen: @Composable () -> Unit) {
    val font = CustomFontFamily()
    val bezel = 8.dp
    val screenW = 528.dp
    // At the default 1480dp, content shrinks by 528 / 1480 ≈ 0.357 to fit the 528dp screen.
    val scale = screenW.value / screenWidthDp
    // The screen area is 16:10, so it is 528 / 1.6 = 330dp tall.
    val screenHdp = screenW / 1.6f
    // Widths of 840dp and up use the desktop layout.
    val type = if (screenWidthDp >= 840) ScreenType.Desktop else ScreenType.Tablet
    GradientBox(tint) {
        WideTabletListing(headline,
            font = font,
            screenW = screenW.value,
            bezel = bezel.value,
            screenHdp = screenHdp.value,
            screenWidthDp = screenWidthDp,
            scale = scale,
            type = type,
            screen = screen,
        )
    }
}

/**
 * Listing frame (Windows): a desktop app window on the gradient background.
 *
 * The content is laid out at [screenWidthDp] (1480dp by default) and scaled down
 * to the 500dp window width.
 */
@Composable
fun WindowsListing(tint: ListingTint, headline: String, screenWidthDp: Int = 1480, screen: @Composable () -> Unit) {
    val font = CustomFontFamily()
    val winW = 500.dp
    val scale = winW.value / screenWidthDp
    // The title bar height follows the content scale and is enlarged by half. At the default
    // 1480dp this is 32 × 0.338 × 1.5 ≈ 16.2dp.
    val titleH = 32.dp * scale * 1.5f
    val contentH = winW / 1.6f
    GradientBox(tint) {
        WindowsListingContent(headline,
            font = font,
            winW = winW,
            titleH = titleH,
            contentH = contentH,
            scale = scale,
            screenWidthDp = screenWidthDp,
            screen = screen,
        )
    }
}

// Windows: a light chrome title bar with drawn caption buttons (min / max / close).
@Composable
private fun WindowsTitleBar(height: Dp, scale: Float, font: FontFamily) {
    val glyph = Color(0xFF1F1F1F)
    Box(Modifier.fillMaxWidth().height(height).background(Color(0xFFF3F3F3))) {
        // Every size here is multiplied by scale.
        Row(Modifier.align(Alignment.CenterStart).padding(start = 12.dp * scale), verticalAlignment = Alignment.CenterVertically) {
            Logo(Modifier.size(16.dp * scale).clip(RoundedCornerShape(3.dp * scale)))
            Spacer(Modifier.width(10.dp * scale))
            Text("Lorriza", color = glyph, fontSize = (12f * scale).sp, fontFamily = font)
        }
        // A Row places children left to right, so this order puts minimise, maximise and close
        // towards the right edge.
        Row(Modifier.align(Alignment.CenterEnd)) {
            val btnW = 46.dp * scale
            Box(Modifier.size(btnW, height).drawBehind {
                // Icon size and stroke width are dp times scale, so each glyph is
                // a 10×scale dp square centred in the button. A 46 dp wide box gives x = (46 - 10)
                // / 2 = 18.
                val icon = 10.dp.toPx() * scale; val x = (size.width - icon) / 2; val y = (size.height - icon) / 2
                // Minimise is one line along the bottom edge of that square.
                drawLine(glyph, Offset(x, y + icon), Offset(x + icon, y + icon), 1.dp.toPx() * scale)
            })
            Box(Modifier.size(btnW, height).drawBehind {
                val icon = 10.dp.toPx() * scale; val x = (size.width - icon) / 2; val y = (size.height - icon) / 2
                drawRect(glyph, Offset(x, y), Size(icon, icon), style = Stroke(1.dp.toPx() * scale))
            })
            Box(Modifier.size(btnW, height).drawBehind {
                val icon = 10.dp.toPx() * scale; val x = (size.width - icon) / 2; val y = (size.height - icon) / 2
                drawLine(glyph, Offset(x, y), Offset(x + icon, y + icon), 1.dp.toPx() * scale)
                // The second diagonal crosses the first to make the close glyph.
                drawLine(glyph, Offset(x + icon, y), Offset(x, y + icon), 1.dp.toPx() * scale)
            })
        }
    }
}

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
                    .size(screenW + bezel * 2, screenH + bezel * 2)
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
                    Box(modifier = Modifier.wrapContentSize(Alignment.TopStart, unbounded = true).requiredSize(width = screenW / scale, height = screenH / scale)) {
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
                    .phoneListing(resizeScale, lift)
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

// Scales the layer uniformly, anchored at its top-left corner.
private fun wideTabletScale(
    scale: Float,
    graphicsLayer: GraphicsLayerScope,
) {
    // This scales only what is drawn, and layout still measures the unscaled size.
    graphicsLayer.scaleX = scale
    graphicsLayer.scaleY = scale
    // The default origin is the layer's center, so without this the scaled content would drift
    // away from the top-left corner.
    graphicsLayer.transformOrigin = TransformOrigin(0f, 0f)
}

// Stacks the status bar above the screen, which takes the remaining height.
@Composable
private fun wideTabletListingContent(screen: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        StatusBar()
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            screen()
        }
    }
}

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
                        wideTabletScale(scale, this)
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

// Title-bar glyph drawing: a horizontal bar, a rounded outline square and a cross,
// each drawn around the centre of the draw scope and scaled by s.
private fun DrawScope.drawTitleBarBar(s: Float, c: Color) {
    val len = 10.dp.toPx() * s
    val cx = center
    drawLine(c, Offset(cx.x - len / 2, cx.y), Offset(cx.x + len / 2, cx.y), 1.dp.toPx() * s)
}

private fun DrawScope.drawTitleBarSquare(
    s: Float,
    c: Color,
) {
    val len = 10.dp.toPx() * s
    val cx = center
    // Stroke draws only the outline; the half-len offset centres the box.
    drawRoundRect(
        c,
        Offset(cx.x - len / 2, cx.y - len / 2),
        Size(len, len),
        CornerRadius(1.5.dp.toPx() * s),
        Stroke(1.dp.toPx() * s),
    )
}

private fun DrawScope.drawTitleBarCross(
    s: Float,
    c: Color,
) {
    val len = 10.dp.toPx() * s
    val cx = center
    val st = 1.dp.toPx() * s
    // Diagonals span the same len-by-len box as the square glyph; at s = 2 each end lies 10dp from
    // centre on both axes.
    drawLine(c, Offset(cx.x - len / 2, cx.y - len / 2), Offset(cx.x + len / 2, cx.y + len / 2), st)
    drawLine(c, Offset(cx.x - len / 2, cx.y + len / 2), Offset(cx.x + len / 2, cx.y - len / 2), st)
}
