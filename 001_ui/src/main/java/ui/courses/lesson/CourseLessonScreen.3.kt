/*
 * Renders a tappable card that leads to the next lesson, with an uppercase label and the lesson
 * title on the left and a round arrow badge on the right. The whole row takes the click, not just
 * the arrow. Every accent comes from the theme's primary color, used faint for the card and solid
 * for the badge.
 */
package ui.courses.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_next
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.primary

import utils.p_Md
import utils.p_s_Sm
import utils.p_t_Es
import utils.lorrizaBorder

@Composable
internal fun NextLessonCard(
    next: LessonRef,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val primary = LorrizaAppTheme.colors.primary
    // The clickable sits after the border and background, so the modifiers that follow it apply
    // inside the tappable region.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .lorrizaBorder(primary.copy(alpha = 0.5f))
            .background(primary.copy(alpha = 0.06f))
            .clickable(onClick = onClick)
            .p_Md(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 1f weight gives the text all width left over, so a long title narrows the column
        // while the 40dp badge keeps its size.
        Column(modifier = Modifier.weight(1f)) {
            // Uppercasing happens at runtime, so the localized string need not be stored in
            // capitals.
            Text(
                text = stringResource(Res.string.courses_next).uppercase(),
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall.primary
            )
            // A title longer than two lines is cut with an ellipsis, which keeps the card's height
            // bounded.
            Text(
                text = next.title,
                style = LorrizaAppTheme.textStyles.semiBold.small.dark,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.p_t_Es()
            )
        }
        // Clipping before the background makes the fill circular; in the reverse order a square
        // would be painted.
        Box(
            modifier = Modifier
                .p_s_Sm()
                .size(40.dp)
                .clip(CircleShape)
                .background(primary),
            contentAlignment = Alignment.Center
        ) {
            // The description reuses the label string, so screen readers announce the same word.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = stringResource(Res.string.courses_next),
                tint = LorrizaAppTheme.colors.onPrimary,
                modifier = Modifier.size(22.dp)
            )
        }
    }
}
