/*
 * Holds two composable lambdas as singleton values: a spacer for lazy list items, and a row that
 * shows one EntryGroup. The row reads the group's label, count and total and styles them with
 * LorrizaAppTheme colors and text styles.
 */
package ui.revenue.collected

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_entries
import ui.kit.shownRupees
import ui.theme.LorrizaAppTheme

/**
 * Pure lambda holder.
 */
object ComposableSingletonsCollectedScreen {
    /**
     * Draws only an empty Box with 4dp top padding, which adds vertical space and no content.
     */
    internal val itemLambda: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.padding(top = 4.dp))
    }

    internal val entryGroupLambda: @Composable (EntryGroup) -> Unit = { g: EntryGroup ->
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column the width left over after the total, which keeps
            // the total at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                // maxLines = 1 keeps a long label on one line.
                Text(
                    text = g.label,
                    color = LorrizaAppTheme.colors.textColorDark,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.medium.small
                )
                // The group's count is the format argument of the rev_entries string resource.
                val text = stringResource(Res.string.rev_entries, g.count)
                Text(
                    text = text,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                )
            }
            // shownRupees formats the total, drawn in the attendanceStatusPresent color.
            Text(
                text = g.total.shownRupees(),
                color = LorrizaAppTheme.colors.attendanceStatusPresent,
                style = LorrizaAppTheme.textStyles.semiBold.small
            )
        }
    }
}
