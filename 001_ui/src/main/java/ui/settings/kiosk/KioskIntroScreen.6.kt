/*
 * Draws an animated kiosk phone illustration in Compose: a rounded phone body with a face icon, a
 * faint ring that grows behind the icon, and a stand below. KioskPhone runs an infinite transition
 * that yields a 0-to-1 value every 2400 ms. It passes that value and the theme primary colour to
 * kioskPhonePulseDraw from a drawBehind block, so the ring is painted under the icon. Because
 * pulse is read inside the draw lambda, each animation frame redraws the ring.
 */
package ui.settings.kiosk

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Face
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

// Kiosk phone illustration: a pulsing ring behind a face icon, with a small stand below.
@Composable
private fun KioskPhone() {
    // Remembered, so the transition keeps running across recompositions instead of restarting.
    val infinite = rememberInfiniteTransition(label = "kiosk")
    // infiniteRepeatable defaults to restart mode, so after reaching 1 the value jumps back to 0
    // and the ring snaps from 20 dp back to 10 dp.
    val pulse by infinite.animateFloat(
        0f, 1f,
        animationSpec = infiniteRepeatable(animation = tween(2400, easing = LinearEasing)),
        label = "p"
    )
    // Captured once here and shared by the draw lambda and the icon tint, so the ring and the face
    // always match.
    val primary = LorrizaAppTheme.colors.primary
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // The border reuses the 14 dp shape from the clip, so the outline follows the rounded
        // corners.
        Box(
            modifier = Modifier
                .width(74.dp)
                .height(116.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(LorrizaAppTheme.colors.primaryContainer)
                .border(4.dp, LorrizaAppTheme.colors.textColorDark, RoundedCornerShape(14.dp)),
            contentAlignment = Alignment.Center
        ) {
            // At its widest the ring's radius is 20 dp, which fits inside this box's 22 dp
            // half-width.
            Box(
                modifier = Modifier.size(44.dp).drawBehind { kioskPhonePulseDraw(primary, pulse, this) },
                contentAlignment = Alignment.Center
            ) {
                // A null contentDescription makes accessibility services skip this decorative
                // icon.
                Icon(
                    Icons.Outlined.Face,
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    tint = primary
                )
            }
        }
        // Shifted up 2 dp to tuck under the body's border, and rounded only at the bottom corners.
        Box(
            modifier = Modifier
                .offset(y = (-2).dp)
                .width(44.dp)
                .height(10.dp)
                .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 6.dp, bottomEnd = 6.dp))
                .background(LorrizaAppTheme.colors.surfaceVariant)
        )
        Spacer(Modifier.height(2.dp))
    }
}

/**
 * Runs against the caller's DrawScope, so toPx uses that scope's density; the stroke width 1.5f is
 * raw pixels, not dp.
 */
private fun kioskPhonePulseDraw(primary: androidx.compose.ui.graphics.Color, pulse: Float, drawScope: DrawScope) {
    with(drawScope) {
        // The radius is given in dp and converted to pixels. With pulse 0 to 1, the
        // radius goes from 10 to 20 dp, centred in the 44 dp box.
        drawCircle(
            color = primary.copy(alpha = 0.08f),
            radius = (10 + 10 * pulse).dp.toPx(),
            style = Stroke(width = 1.5f)
        )
    }
}
