/*
 * Builds pieces of the kiosk intro screen: a numbered step list, an icon row and an animated phone
 * mock-up. Steps walks the `steps` pairs of string resources and renders each as a TwoLineRow with
 * a numbered badge. IconRow uses the same row layout with a tinted icon square in the leading
 * slot. KioskPhone draws a fixed-size phone with a pulsing outline ring, a colored header and
 * centered status text, all colored from KitTheme and KitTints.
 */
package ui.settings.kiosk

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.kit.KitIconSquare
import ui.kit.KitRowDivider
import ui.kit.KitTheme
import ui.kit.KitTint
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

@Composable
private fun Steps() {
    KitListCard {
        // Each element destructures into a title and hint resource; the index drives both the
        // divider and the badge number.
        steps.forEachIndexed { index, (title, hint) ->
            if (index > 0) KitRowDivider()
            TwoLineRow(
                stringResource(title),
                stringResource(hint),
                leading = {
                    Box(
                        Modifier
                            .size(40.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(KitTints.blue.soft),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The badge shows index + 1, so the first step reads "1".
                        Text(
                            "${index + 1}",
                            color = KitTints.blue.solid,
                            style = LorrizaAppTheme.textStyles.semiBold.small,
                        )
                    }
                },
            )
        }
    }
}

// ── Pieces ──────────────────────────────────────────────────────────

@Composable
fun IconRow(icon: ImageVector, tint: KitTint, title: StringResource, hint: StringResource) {
    // Shares TwoLineRow with Steps so both kinds of row line up, with the icon square taking the
    // place of the number badge.
    TwoLineRow(
        stringResource(title),
        stringResource(hint),
        leading = { KitIconSquare(icon, tint) },
    )
}

// ── Kiosk phone illustration ────────────────────────────────────────

private val kioskPhoneW = 168.dp
/**
 * The pulse ring is sized from the smaller of these two values, so the 168.dp width sets its
 * radius.
 */
private val kioskPhoneH = 340.dp

@Composable
fun KioskPhone() {
    // Colors are read here in composable scope because the drawBehind lambda below is not
    // composable and can only use captured values.
    val primary = KitTheme.colors.primary
    val inverse = KitTheme.colors.onPrimary
    val onImage = KitTheme.colors.onImage
    // pulse runs from 0 to 1 over 1500 ms and then jumps back to 0 (Restart), so the ring grows
    // and fades each cycle rather than shrinking back.
    val pulse by rememberInfiniteTransition(label = "kioskPulse")
        .animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(1500, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Restart,
            ),
            label = "kioskPhonePulse",
        )
    Box(Modifier.size(kioskPhoneW, kioskPhoneH), contentAlignment = Alignment.Center) {
        // Expanding ring that fades out as the pulse grows
        Box(
            Modifier
                .fillMaxSize()
                .drawBehind {
                    // The radius is half the minimum dimension scaled from 0.8 to 1.3. For
                    // example, 84dp × 0.8 = 67.2dp at pulse 0 and 84dp × 1.3 = 109.2dp at pulse 1,
                    // which is wider than the phone's half-width.
                    val r = size.minDimension / 2f * (0.8f + 0.5f * pulse)
                    // Alpha falls from 0.6 to 0 as pulse reaches 1, so the ring is invisible at
                    // the moment it snaps back to its small size.
                    drawCircle(
                        primary.copy(alpha = 0.6f * (1f - pulse)),
                        radius = r,
                        style = Stroke(width = 2.dp.toPx()),
                    )
                },
        )
        // The phone body is declared after the ring box, so it draws on top and hides the part of
        // the ring inside its rounded rectangle.
        Column(
            Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(26.dp))
                .background(inverse),
        ) {
            // The top corners use the same 26.dp radius as the body clip, so the header color
            // follows the phone's outline.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(42.dp)
                    .clip(RoundedCornerShape(topStart = 26.dp, topEnd = 26.dp))
                    .background(primary)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Column {
                    Text("4", color = onImage, style = LorrizaAppTheme.textStyles.bold.small)
                    Text(
                        "Acme — Admin",
                        color = onImage.copy(alpha = 0.8f),
                        style = LorrizaAppTheme.textStyles.regular.tiny,
                    )
                }
            }
            // weight(1f) gives this column all the height left below the 42.dp header, and its
            // content is centered within it.
            Column(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The 36.dp corner radius is half of this 72.dp size, which turns the box into a
                // circle.
                val circle = 72.dp
                Box(
                    Modifier
                        .size(circle)
                        .clip(RoundedCornerShape(36.dp))
                        .background(KitTints.green.soft),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(LinkIcon, null, tint = KitTints.green.solid, modifier = Modifier.size(36.dp))
                }
                Text(
                    "Kiosk mode enabled",
                    color = primary,
                    style = LorrizaAppTheme.textStyles.bold.title,
                    modifier = Modifier.padding(top = 12.dp),
                )
                Text(
                    "Pin the app screen to keep it visible",
                    color = primary.copy(alpha = 0.72f),
                    style = LorrizaAppTheme.textStyles.medium.body,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
        }
    }
}
