/*
 * Lays out one day entry as a row: an icon square, a column with the title over caller-supplied
 * sub content, and an optional pill at the end. Two animations drive it: a colour fade for the
 * background and an endless float for the icon's motion.
 */
package ui.startUp.welcome

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.kit.KitIconSquare
import ui.kit.KitPill
import ui.kit.KitTint
import ui.theme.LorrizaAppTheme

/**
 * One day entry with its icon, title, sub content and optional pill. A lit row fades in a
 * highlighted background and its icon bobs.
 */
@Composable
internal fun DayRow(
    lit: Boolean,
    icon: ImageVector,
    tint: KitTint,
    title: String,
    pill: String?,
    pillIcon: ImageVector?,
    sub: @Composable ColumnScope.() -> Unit,
) {
    // Whenever lit flips, the background eases over 600 ms between primaryContainer and
    // transparent instead of snapping.
    val bg by animateColorAsState(
        if (lit) LorrizaAppTheme.colors.primaryContainer else Color.Transparent,
        tween(600)
    )
    val transition = rememberInfiniteTransition()
    // The transition runs even when the row is unlit. bob swings 0 to 1 and back, 1400 ms each
    // way, because RepeatMode.Reverse plays the tween backwards rather than restarting.
    val bob by transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            tween(1400, easing = FastOutSlowInEasing), RepeatMode.Reverse
        )
    )

    // clip comes before background so the highlight gets rounded corners. Padding after background
    // keeps the 6 dp inset inside the tinted area.
    Row(
        Modifier.fillMaxWidth() .clip(RoundedCornerShape(10.dp)).background(bg).padding(horizontal = 6.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier.graphicsLayer {
                // Unlit rows leave the layer untouched. At bob = 1 the icon shifts up 0.8 px
                // (translationY is in pixels) and scales to 1.03.
                if (lit) {
                    translationY = bob * -0.8f
                    val s = 1f + (bob * 0.03f)
                    scaleX = s; scaleY = s
                }
            }
        ) { KitIconSquare(icon, tint, 36.dp) }

        // weight(1f) gives the column all leftover width, which keeps the pill pinned at the end.
        // A long title ellipsizes instead of pushing the pill.
        Column(Modifier.weight(1f).padding(horizontal = 10.dp), horizontalAlignment = Alignment.Start) {
            Text(title, style = LorrizaAppTheme.textStyles.medium.small, color = LorrizaAppTheme.colors.textColorDark, maxLines = 1, overflow = TextOverflow.Ellipsis)
            sub()
        }
        // With pill null, nothing is drawn and pillIcon is ignored.
        pill?.let { KitPill(it, tint, pillIcon) }
    }
}
