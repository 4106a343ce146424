/*
 * Renders one suggestion as a card row. The viewer's role (isStudent) picks the byline text and
 * the reply header. The raw category string is parsed once to SuggestionCategory, which feeds both
 * the icon and the label. The status goes to StatusBadge, createdAt becomes a relative-day string,
 * and the reply appears in a tinted box only when it has text. The card is clickable only when a
 * handler is passed.
 */
package ui.suggestion

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.network.dto.SuggestionDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.suggestion_anonymous
import lorriza.composeapp.generated.resources.suggestion_reply_from_institute
import lorriza.composeapp.generated.resources.suggestion_sent_anonymously
import lorriza.composeapp.generated.resources.suggestion_your_reply
import ui.kit.KitIconSquare
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import utils.mediumShape
import utils.toRelativeDayString

// One suggestion: category icon, label and status, sender and date line, message and any reply.
@Composable
internal fun SuggestionCard(
    suggestion: SuggestionDto,
    isStudent: Boolean,
    onClick: (() -> Unit)?,
) {
    // Click handling is added only for a non-null onClick. It comes before padding, so the padded
    // area is tappable too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Parsing once keeps the icon and the label in agreement for the same category.
        val category = SuggestionCategory.from(suggestion.category)
        KitIconSquare(categoryIcon(category), KitTints.amber)
        // The weight lets this column take all width left after the icon square.
        Column(
            modifier = Modifier.weight(1f).padding(start = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weighted label takes the leftover width, which pushes StatusBadge to the
                // row's end.
                Text(
                    text = categoryLabel(category),
                    modifier = Modifier.weight(1f),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.medium.small,
                )
                StatusBadge(suggestion.status)
            }
            // Students see only whether they sent it anonymously; staff see the sender unless it is anonymous.
            val byline = listOfNotNull(
                if (isStudent) {
                    // A student's non-anonymous suggestion yields null, which listOfNotNull drops.
                    if (suggestion.isAnonymous) stringResource(Res.string.suggestion_sent_anonymously) else null
                } else {
                    // Staff see the anonymous label either when the suggestion is anonymous or
                    // when studentName is null.
                    suggestion.studentName?.takeIf { !suggestion.isAnonymous }
                        ?: stringResource(Res.string.suggestion_anonymous)
                },
                suggestion.createdAt.takeIf { it > 0L }?.toRelativeDayString(),
            ).joinToString(" \u00b7 ")
            // The byline is empty only for a student's non-anonymous suggestion with createdAt at
            // or below zero. The Text is then skipped rather than drawn blank. With both parts
            // present, they are joined by a middle dot.
            if (byline.isNotEmpty()) {
                Text(
                    text = byline,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
            Text(
                text = suggestion.message,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.normal.small,
            )
            // A null, empty or whitespace-only reply hides the whole reply box.
            if (!suggestion.reply.isNullOrBlank()) {
                // The top padding sits outside the clip, so the gap stays uncoloured. The clip
                // comes before the background so it gets rounded corners. The inner 10 dp padding
                // sits inside the background.
                Column(
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .fillMaxWidth()
                        .clip(mediumShape)
                        .background(LorrizaAppTheme.colors.primaryContainer)
                        .padding(10.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // Students see the reply credited to the institute, while staff see it
                    // labelled as their own.
                    Text(
                        text = stringResource(
                            if (isStudent) Res.string.suggestion_reply_from_institute
                            else Res.string.suggestion_your_reply
                        ),
                        color = LorrizaAppTheme.colors.onPrimaryContainer,
                        style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                    )
                    Text(
                        text = suggestion.reply,
                        color = LorrizaAppTheme.colors.onPrimaryContainer,
                        style = LorrizaAppTheme.textStyles.normal.small,
                    )
                }
            }
        }
    }
}
