/*
 * Builds the assistant's reply pieces: a card that opens a screen for a JobKind, a card that opens
 * a lesson video, and a bubble shown while a reply is being prepared. Both cards pass the same
 * modifier chain and chevron to KitRow and differ only in title, subtitle and leading mark; each
 * hands its onClick straight to KitRow.
 */
package ui.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import repository.AssistantVideoDto
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.assistant_preparing
import lorriza.composeapp.generated.resources.assistant_watch_lesson
import lorriza.composeapp.generated.resources.open
import ui.home.jobTitle
import ui.home.look
import ui.home.model.JobKind
import ui.kit.KitPulseDot
import ui.kit.KitRow
import ui.theme.LorrizaAppTheme
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.PlayArrow
import ui.kit.KitIconSquare
import ui.kit.KitTints

@Composable
internal fun ScreenCard(job: JobKind, onClick: () -> Unit) {
    // The pair from look() is the icon and its tint.
    val look = look(job)
    // Order matters here: padding comes first so the 4dp top gap stays outside the card colour,
    // and clip comes before background so the fill takes the 16dp rounded corners; widthIn only
    // caps the width at 360dp, so a narrower space still shrinks the card.
    KitRow(
        title = jobTitle(job),
        subtitle = stringResource(Res.string.open),
        modifier = Modifier
            .padding(top = 4.dp)
            .widthIn(max = 360.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor),
        leading = { ScreenCardIcon(look) },
        trailing = { Chevron() },
        onClick = onClick,
    )
}

@Composable
internal fun LessonCard(video: AssistantVideoDto, onClick: () -> Unit) {
    // The title is the video's own title, so it shows whatever text the DTO carries; the play
    // badge stands where ScreenCard shows its per-job icon.
    KitRow(
        title = video.title,
        leading = { PlayBadge() },
        subtitle = stringResource(Res.string.assistant_watch_lesson),
        modifier = Modifier
            .padding(top = 4.dp)
            .widthIn(max = 360.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor),
        trailing = { Chevron() },
        onClick = onClick,
    )
}

@Composable
internal fun Preparing() {
    // Shape arguments run topStart, topEnd, bottomEnd, bottomStart, so only the bottom-start
    // corner is tightened to 4dp, giving a chat-bubble tail; padding comes after background so the
    // 14dp and 12dp insets sit inside the coloured area.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp, 16.dp, 16.dp, 4.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KitPulseDot(LorrizaAppTheme.colors.primary)
        // Fixed 10dp gap keeps the pulsing dot from touching the text.
        Spacer(Modifier.width(10.dp))
        Text(
            text = stringResource(Res.string.assistant_preparing),
            style = LorrizaAppTheme.textStyles.normal.regular,
            color = LorrizaAppTheme.colors.textColorMedium,
        )
    }
}

/** The arrow at the end of a card. */
@Composable
private fun Chevron() =
    Icon(Icons.Outlined.ChevronRight, contentDescription = null, tint = LorrizaAppTheme.colors.textColorLight)

/** The play mark of a lesson card. */
@Composable
private fun PlayBadge() = KitIconSquare(Icons.Outlined.PlayArrow, KitTints.red)
