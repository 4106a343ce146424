/*
 * Renders a card that reports how many of a total count have the app, as a summary line and a
 * proportional progress bar. A clickable label asks the caller to switch between showing all
 * entries and only pending ones. The card keeps no state: the caller owns the filter flag and
 * flips it in onToggle, and the label text follows whichever flag it passes back in.
 */
package ui.student.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.app_usage_no_data
import lorriza.composeapp.generated.resources.app_usage_show_all
import lorriza.composeapp.generated.resources.app_usage_show_pending
import lorriza.composeapp.generated.resources.app_usage_summary
import lorriza.composeapp.generated.resources.app_usage_title
import lorriza.composeapp.generated.resources.ic_students
import ui.common.AppCard
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.light
import utils.mediumShape
import utils.p_e_Sm
import utils.p_Sm
import utils.p_t_Sm
import utils.p_y_Sm

@Composable
fun AppUsageCard(
    modifier: Modifier = Modifier,
    withAppCount: Int,
    totalCount: Int,
    showingPendingOnly: Boolean,
    onToggle: () -> Unit,
) {
    // With a zero total the card emits nothing, so no empty card or empty bar is drawn.
    if (totalCount == 0) return

    val hasData = withAppCount > 0
    // After the early return the total is nonzero, so this guard only catches negative totals,
    // which give 0. For example, 3 of 12 gives 0.25, so the bar fills a quarter of the track.
    val ratio = if (totalCount > 0) withAppCount.toFloat() / totalCount.toFloat() else 0f

    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .p_y_Sm(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.ic_students),
                contentDescription = null,
                modifier = Modifier
                    .size(LorrizaAppTheme.dimensions.smallIconSize)
                    .p_e_Sm(),
                tint = LorrizaAppTheme.colors.primary,
            )
            Text(
                text = stringResource(Res.string.app_usage_title),
                style = LorrizaAppTheme.textStyles.semiBold.small.dark,
                modifier = Modifier.weight(1f)
            )
            // The label names the action a tap will take, not the current view: while pending only
            // is shown it offers show all, and the reverse. Clipping before clickable keeps the
            // ripple inside the rounded shape.
            Text(
                text = if (showingPendingOnly) stringResource(Res.string.app_usage_show_all)
                else stringResource(Res.string.app_usage_show_pending),
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                color = LorrizaAppTheme.colors.primary,
                modifier = Modifier
                    .clip(mediumShape)
                    .clickable { onToggle() }
                    .p_Sm()
            )
        }

        // When no one has the app, a fixed no-data message replaces the summary; the counts are
        // passed as strings into the formatted resource.
        Text(
            text = if (hasData) {
                stringResource(
                    Res.string.app_usage_summary,
                    withAppCount.toString(),
                    totalCount.toString()
                )
            } else {
                stringResource(Res.string.app_usage_no_data)
            },
            style = LorrizaAppTheme.textStyles.normal.small.light,
            modifier = Modifier
                .fillMaxWidth()
                .p_t_Sm()
        )

        // The track is a 6 dp rounded strip in a faint overlay color across the full width; the
        // fill inside uses the same height and shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .p_t_Sm()
                .height(6.dp)
                .clip(mediumShape)
                .background(LorrizaAppTheme.colors.overlayDark10)
        ) {
            // A zero ratio draws no fill, leaving only the empty track.
            if (ratio > 0f) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(ratio)
                        .height(6.dp)
                        .clip(mediumShape)
                        .background(LorrizaAppTheme.colors.primary)
                )
            }
        }
    }
}
