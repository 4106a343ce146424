/*
 * Shows the recent-searches section of the search screen: a header row with a title and a
 * clear-all action, then a wrapping set of pill-shaped chips, one for each string in
 * uiState.recent. It keeps no state of its own. Taps are passed to the interActor, so the list on
 * screen only changes when a new uiState arrives.
 */
package ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.clear_all
import lorriza.composeapp.generated.resources.search_recent
import ui.theme.LorrizaAppTheme

/**
 * Stateless, so the caller must supply a fresh uiState for clearing or applying to show on screen.
 */
@Composable
internal fun Recent(
    uiState: SearchUiState,
    interActor: SearchInterActor,
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Header with title and clear all button
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Title
            Text(
                text = stringResource(Res.string.search_recent),
                modifier = Modifier.weight(1f),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.medium.small
            )

            // Clear all button
            Text(
                text = stringResource(Res.string.clear_all),
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(50))
                        .clickable {
                            // The clip above the clickable makes the press ripple follow the pill
                            // shape. The padding after it enlarges the tap area.
                            interActor.clearRecent()
                        }.padding(horizontal = 10.dp, vertical = 6.dp),
                color = LorrizaAppTheme.colors.primary,
                style = LorrizaAppTheme.textStyles.medium.small
            )
        }

        // Chips wrap onto new lines when the width runs out, with 8dp gaps both across and down.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // An empty list draws no chips, but the header and its clear-all action still show.
            // Duplicate strings become duplicate chips that apply the same text.
            uiState.recent.forEach {
                // Because defaultMinSize comes after the padding, it limits only the inner
                // content, so a chip is at least 40 + 12 + 12 = 64dp wide.
                Box(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(50))
                            .background(LorrizaAppTheme.colors.overlayDark5)
                            .clickable {
                                // Passes the chip's own string back, so applying a recent search
                                // works on its text alone.
                                interActor.applyRecent(it)
                            }.padding(horizontal = 12.dp, vertical = 8.dp)
                            .defaultMinSize(40.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = it,
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.normal.small,
                    )
                }
            }
        }
    }
}
