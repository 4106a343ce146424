/*
 * Builds a store-listing screenshot page: a grid-paper background with a radial glow, a tag pill
 * and headline near the top, the supplied app screen drawn at a fixed logical width and scaled
 * into a white card, and emoji props drawn last so they sit over everything else. StoreFrame hosts
 * the screen beneath StatusBar. StatusBar takes its fill from StatusBarTint applied to the theme
 * background, and picks dark or white ink from that fill's luminance. The card's outer width, clip
 * height and inner layout size all come from one scale factor, so changing cardWidth, cardTop or
 * deviceW moves them together.
 */
package screenshot.store

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.CustomFontFamily
import ui.theme.StatusBarTint
import ui.theme.LorrizaAppTheme

/**
 * Page palette for the pill text, headline and grid texture; the pill fill and the border colours
 * are written inline below.
 */
private val Headline = Color(0xFF3692FC)
private val PillText = Color(0xFF5B6B85)
private val GridBg = Color(0xFFF5F8FD)
private val GridLine = Color(0xFFE3EBF5)

/** Status-bar icon colour over a light background. */
private val StatusBarInk = Color(0xFF1B1F27)

/**
 * Store frame: a grid-paper page, an uppercase tag pill, a headline, the
 * app rendered scaled down inside a card with top-rounded corners and a
 * substitute status bar, and decorative emoji props, optionally blurred.
 */
@Composable
internal fun StoreFrame(
    tag: String,
    headline: String,
    props: List<Prop>,
    screen: @Composable () -> Unit,
) {
    // Resolved once and shared by the pill and headline texts.
    val font = CustomFontFamily()
    Box(
        Modifier
            .fillMaxSize()
            .background(GridBg)
            .drawBehind {
                // Fine grid + soft white radial glow (the "paper" texture).
                val spacing = 22.dp.toPx()
                // Lines start at the edge and repeat until they pass it. For example, at density 3
                // the spacing is 66px, so a 1000px-wide page gets vertical lines at 0, 66, … 990,
                // which is 16 lines.
                var x = 0f
                while (x < size.width) {
                    drawLine(GridLine, Offset(x, 0f), Offset(x, size.height), strokeWidth = 1f)
                    x += spacing
                }
                var y = 0f
                while (y < size.height) {
                    drawLine(GridLine, Offset(0f, y), Offset(size.width, y), strokeWidth = 1f)
                    y += spacing
                }
                // Drawn after the lines so the glow washes over them. It is centred horizontally
                // at 42% of the height and fades to transparent at three quarters of the width.
                drawRect(
                    Brush.radialGradient(
                        colors = listOf(Color.White.copy(alpha = 0.85f), Color.Transparent),
                        center = Offset(size.width / 2f, size.height * 0.42f),
                        radius = size.width * 0.75f,
                    ),
                )
            },
    ) {
        // ---- copy block: tag → headline ----
        Column(
            Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(46.dp))
            // RoundedCornerShape(50) is 50 percent of the height, giving fully round ends. The
            // clip and the border use the same shape so the fill and outline match.
            Box(
                Modifier
                    .clip(RoundedCornerShape(50))
                    .background(Color(0xFFEDF1F7))
                    .border(1.dp, Color(0xFFDCE3EC), RoundedCornerShape(50))
                    .padding(horizontal = 26.dp, vertical = 8.dp),
            ) {
                // The tag is uppercased here, so callers can pass it in any case.
                Text(
                    tag.uppercase(),
                    color = PillText,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = font,
                    letterSpacing = 0.6.sp,
                )
            }
            Spacer(Modifier.height(20.dp))
            Text(
                headline,
                modifier = Modifier.padding(horizontal = 30.dp),
                color = Headline,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = font,
                textAlign = TextAlign.Center,
                lineHeight = 29.sp,
            )
            // The column only places the copy; the card below is positioned by a fixed offset from
            // the top, not by this column's height.
            Spacer(Modifier.weight(1f))
        }

        // ---- the phone card, below the copy block ----
        // The app is laid out at its logical size and scaled down into the card.
        val cardWidth = 236.dp
        val cardTop = 222.dp
        // With 236dp over 384, scale is about 0.6146. The logical height is then (683 − 222) /
        // 0.6146 ≈ 750dp, so after scaling it fills exactly 461dp.
        val deviceW = 384f                              // logical width the app lays out at
        val scale = cardWidth.value / deviceW
        val deviceH = (683.dp - cardTop) / scale        // logical height inside the card

        // Padding of 4dp on each side is why the outer width is cardWidth + 8dp.
        Box(
            Modifier
                .align(Alignment.TopCenter)
                .offset(y = cardTop)
                .size(width = cardWidth + 8.dp, height = 683.dp)
                .clip(RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp))
                .background(Color.White)
                .border(1.dp, Color(0xFFDCE3EC), RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp))
                .padding(4.dp),
        ) {
            // This clip is the visible device window: 236dp wide and deviceH × scale, about 461dp,
            // tall, with its own rounded top corners.
            Box(
                Modifier
                    .size(width = cardWidth, height = deviceH * scale)
                    .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)),
            ) {
                // An unbounded wrapContentSize lets the app measure at 384 × ~750dp even though
                // the parent is only 236dp wide. The graphicsLayer then shrinks the drawing about
                // the top-left corner, so it lands exactly in the clip; layout size is unaffected.
                // The background follows the layer, so it is scaled too.
                Box(
                    Modifier
                        .wrapContentSize(Alignment.TopStart, unbounded = true)
                        .requiredSize(width = deviceW.dp, height = deviceH)
                        .graphicsLayer { scaleX = scale; scaleY = scale; transformOrigin = TransformOrigin(0f, 0f) }
                        .background(LorrizaAppTheme.colors.background),
                ) {
                    // The status bar takes its fixed height first, and the screen gets whatever
                    // height remains.
                    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.Start) {
                        StatusBar()
                        Box(Modifier.fillMaxWidth().weight(1f)) { screen() }
                    }
                }
            }
        }

        // ---- decorative emoji props, optionally blurred ----
        props.forEach { prop ->
            var m = Modifier
                .offset(x = prop.x, y = prop.y)
                .rotate(prop.angle)
            // The prop is offset and then rotated about its own centre. Blur is added only for a
            // positive radius. The font size is 80% of the size value, so a size of 40dp gives
            // 32sp.
            Text(
                prop.emoji,
                modifier = if (prop.blur > 0.dp) m.blur(prop.blur) else m,
                fontSize = (prop.size.value * 0.8f).sp,
            )
        }
    }
}

/**
 * Substitute device status bar: time at the left, wifi / signal / battery
 * at the right, drawn flat. Time defaults to 12:30.
 */
@Composable
fun StatusBar(time: String = "12:30") {
    // Dark icons over a light (luminance > 0.5) background, white otherwise.
    val bg = StatusBarTint.current(LorrizaAppTheme.colors.background)
    // For example, a white fill has luminance 1 and gets StatusBarInk, while a black fill has
    // luminance 0 and gets white.
    val ink = if (bg.luminance() > 0.5f) StatusBarInk else Color.White
    Row(
        Modifier
            .fillMaxWidth()
            .height(28.dp)
            .background(bg)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            time,
            color = ink,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = CustomFontFamily(),
        )
        // Pushes the time to the left end and every following icon to the right end.
        Spacer(Modifier.weight(1f))
        // wifi
        Canvas(Modifier.size(14.dp)) {
            val cx = size.width / 2f
            val by = size.height * 0.85f
            // Three concentric arcs around the base point have radii of 18%, 36% and 54% of the
            // width (about 2.5, 5.0 and 7.6dp at 14dp). Each sweeps 225° to 315°, which is the top
            // quarter, since Compose measures angles clockwise from three o'clock.
            for (i in 1..3) {
                val r = size.width * 0.18f * i
                drawArc(
                    color = ink, startAngle = 225f, sweepAngle = 90f, useCenter = false,
                    topLeft = Offset(cx - r, by - r), size = Size(r * 2, r * 2),
                    style = Stroke(width = 1.6.dp.toPx()),
                )
            }
            // The dot at the shared arc centre completes the wifi glyph.
            drawCircle(ink, radius = 1.4.dp.toPx(), center = Offset(cx, by))
        }
        Spacer(Modifier.width(5.dp))
        // signal
        Canvas(Modifier.size(13.dp)) {
            // A filled right triangle whose vertical edge is on the right, so the shape rises from
            // left to right.
            val p = Path().apply {
                moveTo(size.width, 0f); lineTo(size.width, size.height); lineTo(0f, size.height); close()
            }
            drawPath(p, ink)
        }
        Spacer(Modifier.width(6.dp))
        // battery
        Text(
            "50%", color = ink, fontSize = 12.sp, fontWeight = FontWeight.Medium,
            fontFamily = CustomFontFamily(),
        )
        Spacer(Modifier.width(3.dp))
        // The cap is the middle 40% of the width across the top 10% of the height. The outlined
        // body fills the remaining 90%.
        Canvas(Modifier.size(width = 8.dp, height = 13.dp)) {
            val w = size.width; val h = size.height
            drawRoundRect(
                color = ink, topLeft = Offset(w * 0.3f, 0f), size = Size(w * 0.4f, h * 0.1f),
            )
            drawRoundRect(
                color = ink, topLeft = Offset(0f, h * 0.1f), size = Size(w, h * 0.9f),
                cornerRadius = CornerRadius(1.5.dp.toPx()), style = Stroke(width = 1.2.dp.toPx()),
            )
            // The fill is inset 1.5dp from both sides and from the bottom. It starts at 55% of the
            // height, so roughly the lower half shows as charged, matching the fixed 50% label.
            drawRect(
                ink, topLeft = Offset(1.5.dp.toPx(), h * 0.55f),
                size = Size(w - 3.dp.toPx(), h * 0.45f - 1.5.dp.toPx()),
            )
        }
    }
}
