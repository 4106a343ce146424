/*
 * Draws one award badge card for a lazy grid cell, taking the badge from items by the index the
 * grid passes. The class is itself a composable function of grid scope and index, so an instance
 * can be handed to a grid as item content. The card shows the badge icon, its name and how often
 * it was given. It reads uiState twice: canAdd or canRemove make the whole card open editing, and
 * canAdd alone also adds a give button. Both actions pass the same badge to interActor.
 */
package ui.awards.manage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.network.dto.AwardBadgeDto

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.award_given_count
import lorriza.composeapp.generated.resources.award_not_given_yet
import lorriza.composeapp.generated.resources.uxf3_award_give

import ui.awards.common.BadgeImage
import ui.kit.KitTextButton
import ui.theme.LorrizaAppTheme

import utils.mediumShape

internal class AwardBadgeItemContent(
    val items: List<AwardBadgeDto>,
    val uiState: AwardBadgesUiState,
    val interActor: AwardBadgesInterActor
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        lazyGridItemScope: LazyGridItemScope,
        contentIndex: Int
    ) {
        // contentIndex must lie within items; an index past the end throws from the list lookup
        // rather than drawing an empty cell.
        items[contentIndex].let { badge ->
            // The card is clickable only when the user may add or remove badges
            val canOpenSheet = uiState.canAdd || uiState.canRemove
            // With neither right, the plain Modifier adds no click handling, so the card is inert.
            // With only canRemove true, the card still opens editing.
            val clickableModifier = if (canOpenSheet) Modifier.clickable { interActor.openEdit(badge) } else Modifier

            // Order matters here: the 4dp outer padding sits outside the clipped shape, and the
            // click modifier comes before the inner padding, so taps anywhere on the card, padding
            // included, register.
            Column(
                modifier = Modifier
                    .padding(4.dp)
                    .clip(mediumShape)
                    .background(LorrizaAppTheme.colors.cardBackgroundColor)
                    .border(
                        1.dp,
                        LorrizaAppTheme.colors.overlayDark10,
                        mediumShape
                    )
                    .then(clickableModifier)
                    .padding(8.dp, 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BadgeImage(
                    badge.iconId,
                    modifier = Modifier.size(60.dp)
                )
                Text(
                    text = badge.name,
                    style = LorrizaAppTheme.textStyles.medium.small,
                    modifier = Modifier.padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp),
                    color = LorrizaAppTheme.colors.textColorDark,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // For example, timesGiven 3 formats award_given_count with 3, while zero or any
                // negative count falls back to the not-given text.
                val givenText = if (badge.timesGiven > 0) stringResource(Res.string.award_given_count, badge.timesGiven) else stringResource(Res.string.award_not_given_yet)
                Text(
                    text = givenText,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    color = LorrizaAppTheme.colors.textColorLight,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )

                // Removing alone shows no button, so a user with only canRemove reaches editing
                // through the card tap.
                if (uiState.canAdd) {
                    // Give button when adding is allowed
                    KitTextButton(
                        text = stringResource(Res.string.uxf3_award_give),
                        onClick = { interActor.openGive(badge) }
                    )
                }
            }
        }
    }


}
