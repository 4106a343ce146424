/*
 * Renders a clickable card showing a student's number of attended classes and, when nextMilestone
 * yields a target, a progress bar and caption toward it. Both milestone values are computed from
 * rewards.totalPresent against CLASS_MILESTONES, and they feed the bar's fraction and the
 * caption's arguments.
 */
package ui.studentApp.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sh_classes_attended
import lorriza.composeapp.generated.resources.sh_next_milestone
import ui.kit.KitIconSquare
import ui.kit.KitProgressBar
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

/**
 * The classes-attended card: the running total plus, while a further class milestone
 * exists, a progress bar toward it.
 */
@Composable
fun ClassesCard(
    rewards: AttendanceRewards, onClick: () -> Unit, modifier: Modifier = Modifier
) {
    val next = nextMilestone(rewards.totalPresent, CLASS_MILESTONES)
    // A null from reachedMilestone is treated as zero, so before any milestone is reached the
    // progress span starts at zero classes.
    val prev = reachedMilestone(rewards.totalPresent, CLASS_MILESTONES) ?: 0
    // Because clickable comes before padding, the whole bordered area, padding included, responds
    // to taps.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .lorrizaBorder(color = LorrizaAppTheme.colors.overlayDark10)
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            KitIconSquare(Icons.Outlined.EmojiEvents, KitTints.violet)
            // The total is passed as a format argument to the string resource; weight(1f) lets the
            // text take the row's width left after the icon.
            Text(
                text = stringResource(Res.string.sh_classes_attended, rewards.totalPresent),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.regular,
            )
        }

        // With no next milestone, the bar and caption are skipped and the card shows only the
        // total.
        if (next != null) {
            // Progress covers only the span between milestones: with prev 10, next 25 and 16
            // attended, it is 6 / 15 = 0.4. Converting to Float first avoids integer division
            // truncating the fraction to 0.
            KitProgressBar(
                progress = (rewards.totalPresent - prev).toFloat() / (next - prev),
                color = LorrizaAppTheme.colors.playViolet,
                modifier = Modifier.fillMaxWidth()
            )
            // The caption receives the classes still needed and the target: with 16 attended
            // toward 25, it gets 9 and 25.
            Text(
                text = stringResource(Res.string.sh_next_milestone, next - rewards.totalPresent, next),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small,
            )
        }
    }
}
