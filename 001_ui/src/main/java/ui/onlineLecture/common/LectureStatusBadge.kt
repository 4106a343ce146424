/*
 * Renders a small rounded pill that shows a lecture's status string as a localized label tinted
 * with a status colour. lectureStatusColor and lectureStatusLabel each map the four known status
 * strings, and any other value falls through to a neutral colour and the raw string itself.
 * LectureStatusBadge picks one colour for the pill's faint background, the text and, for LIVE
 * only, a pulsing dot placed before the label.
 */
package ui.onlineLecture.common

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.done
import lorriza.composeapp.generated.resources.misc_cancelled
import lorriza.composeapp.generated.resources.misc_live
import lorriza.composeapp.generated.resources.upcoming
import ui.theme.LorrizaAppTheme

/**
 * Matching is exact and case-sensitive, so "live" gets the neutral onSurface fallback rather than
 * the error colour.
 */
@Composable
fun lectureStatusColor(status: String): Color = when (status) {
    "SCHEDULED" -> LorrizaAppTheme.colors.primary
    "CANCELLED" -> LorrizaAppTheme.colors.onSurface.copy(alpha = 0.5f)
    "LIVE" -> LorrizaAppTheme.colors.error
    "COMPLETED" -> LorrizaAppTheme.colors.attendanceStatusPresent
    else -> LorrizaAppTheme.colors.onSurface
}

/**
 * An unrecognised status is shown verbatim instead of failing, so new backend values still render.
 */
@Composable
private fun lectureStatusLabel(status: String): String = when (status) {
    "SCHEDULED" -> stringResource(Res.string.upcoming)
    "CANCELLED" -> stringResource(Res.string.misc_cancelled)
    "LIVE" -> stringResource(Res.string.misc_live)
    "COMPLETED" -> stringResource(Res.string.done)
    else -> status
}

@Composable
fun LectureStatusBadge(
    status: String,
    modifier: Modifier = Modifier
) {
    // This one colour is reused three times: at 15% alpha for the background, fully for the dot,
    // and for the text.
    val color = lectureStatusColor(status)
    val isLive = status == "LIVE"
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(color.copy(alpha = 0.15f))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The infinite transition is created inside this branch, so it only runs while the status
        // is LIVE and is dropped when the status changes.
        if (isLive) {
            val transition = rememberInfiniteTransition("live")
            // The alpha fades from 1 to 0.25 over 750 ms and then reverses, giving a 1.5 s pulse
            // cycle.
            val pulse by transition.animateFloat(
                initialValue = 1f,
                targetValue = 0.25f,
                animationSpec = infiniteRepeatable(
                    animation = tween(750),
                    repeatMode = RepeatMode.Reverse
                ),
                label = "livePulse"
            )
            // The alpha modifier comes before the background, so the whole dot fades.
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .alpha(pulse)
                    .clip(CircleShape)
                    .background(color)
            )
            Spacer(modifier = Modifier.width(5.dp))
        }
        Text(
            text = lectureStatusLabel(status),
            color = color,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
