/*
 * Renders a plan-usage summary from the profile: a single-line count text, then, only when both
 * the count and the maximum are known, a thin rounded track with an inner fill sized to the used
 * share. The track and fill take the soft and solid shades of the same tint.
 */
package ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceIn
import ui.kit.KitTint
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

// Students-in-plan count with a small usage bar beneath it.
@Composable
private fun OwnerCardStudentsBar(profile: ProfileUiState) {
    val inPlan = profile.studentsInPlan
    val max = profile.maxStudents
    // Shows the bare count when no maximum is set, and a dash when the count is null; for example,
    // 12 of 20 shows "12/20".
    val text = when {
        inPlan != null && max != null -> "$inPlan/$max"
        inPlan != null -> "$inPlan"
        else -> "–"
    }
    Text(
        text = text,
        color = LorrizaAppTheme.colors.textColorDark,
        style = LorrizaAppTheme.textStyles.semiBold.regular,
        maxLines = 1
    )
    if (inPlan != null && max != null) {
        // Clamped so that an over-limit count such as 25 of 20 (1.25) fills the track exactly; 18
        // of 20 gives 0.9, which is amber.
        val fraction = (inPlan.toFloat() / max.toFloat()).coerceIn(0f, 1f)
        // Tint with the limit state: amber once 90%+ of the plan is used.
        val barTint = if (fraction >= 0.9f) KitTints.amber else KitTints.blue
        Box(
            modifier = Modifier
                .padding(top = 6.dp)
                .fillMaxWidth(0.8f)
                .height(4.dp)
                .clip(RoundedCornerShape(50))
                .background(barTint.soft),
            contentAlignment = Alignment.TopStart
        ) {
            // The fill width is a fraction of the 80%-wide track, not of the card, so 0.5 covers
            // half the track.
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(50))
                    .background(barTint.solid)
            )
        }
    }
}
