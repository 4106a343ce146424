/*
 * Draws one chat message as a bubble whose look depends on who sent it: the user, the support team
 * or the AI. Bubble keeps no state of its own. Each tap is passed to a callback the caller
 * supplies, and the caller then updates the message and recomposes. User bubbles sit on the right
 * and offer a retry when sending failed. Team replies get a labelled header. AI replies can add
 * screen and lesson cards and a thumbs rating row.
 */
package ui.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbDown
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.SupportAgent
import androidx.compose.material.icons.outlined.ThumbDown
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import repository.AssistantVideoDto
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.assistant_helpful
import lorriza.composeapp.generated.resources.assistant_not_helpful
import lorriza.composeapp.generated.resources.assistant_not_sent
import lorriza.composeapp.generated.resources.assistant_team_label
import ui.home.model.JobKind
import ui.kit.KitIconButton
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

/**
 * onRate only ever receives 1 or -1, and onScreen and onLesson receive the action or video object
 * of this same message.
 */
@Composable
internal fun Bubble(
    m: AssistantMessage,
    onRetry: () -> Unit,
    onRate: (Int) -> Unit,
    onLesson: (AssistantVideoDto) -> Unit,
    onScreen: (JobKind) -> Unit,
) {
    when (m.sender) {
        AssistantSender.User -> {
            // A message that failed to send is dimmed and can be tapped to resend it.
            val failed = m.state == AssistantSendState.Failed
            // Alignment.End pushes the bubble to the trailing edge, and widthIn caps it at 320.dp
            // so long text wraps instead of spanning the row.
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.End) {
                Text(
                    m.text,
                    modifier = Modifier
                        .widthIn(max = 320.dp)
                        .clip(RoundedCornerShape(16.dp, 16.dp, 4.dp, 16.dp))
                        .background(LorrizaAppTheme.colors.primary)
                        .alpha(if (failed) 0.75f else 1f)
                        .then(if (failed) Modifier.clickable(onClick = onRetry) else Modifier)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    color = LorrizaAppTheme.colors.onPrimary,
                    style = LorrizaAppTheme.textStyles.normal.regular,
                )
                // This second tap target under the bubble shows the error icon and the not-sent
                // text, and it calls the same onRetry.
                if (failed) {
                    Row(
                        Modifier
                            .padding(top = 4.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .clickable(onClick = onRetry)
                            .padding(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            Icons.Outlined.ErrorOutline,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = KitTints.red.solid,
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            stringResource(Res.string.assistant_not_sent),
                            color = KitTints.red.solid,
                            style = LorrizaAppTheme.textStyles.normal.small,
                        )
                    }
                }
            }
        }

        // The team header row shows the agent icon and label in solid green, followed by the
        // answer text.
        AssistantSender.Team -> Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Outlined.SupportAgent,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = KitTints.green.solid,
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    stringResource(Res.string.assistant_team_label),
                    color = KitTints.green.solid,
                    style = LorrizaAppTheme.textStyles.medium.small,
                )
            }
            // The team branch passes the soft green tint and false to AnswerText, while the AI
            // branch below relies on AnswerText's default arguments.
            AnswerText(m.text, KitTints.green.soft, false)
        }

        AssistantSender.Ai -> Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            AnswerText(m.text)
            // Each card appears only when its field is non-null. The lambda passes the same
            // non-null value it received from let.
            m.action?.let { ScreenCard(it) { onScreen(it) } }
            m.video?.let { LessonCard(it) { onLesson(it) } }
            // A turnId of 0L hides the rating row, so the user can only rate messages that have a
            // non-zero turn id.
            if (m.turnId != 0L) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The filled icon marks the stored choice. Feedback 1 fills the thumb up and
                    // -1 fills the thumb down, and any other value, such as 0, leaves both
                    // outlined. Tapping always sends the fixed value, whatever the current
                    // feedback is.
                    KitIconButton(
                        if (m.feedback == 1) Icons.Filled.ThumbUp else Icons.Outlined.ThumbUp,
                        stringResource(Res.string.assistant_helpful),
                    ) { onRate(1) }
                    KitIconButton(
                        if (m.feedback == -1) Icons.Filled.ThumbDown else Icons.Outlined.ThumbDown,
                        stringResource(Res.string.assistant_not_helpful),
                    ) { onRate(-1) }
                }
            }
        }
    }
}
