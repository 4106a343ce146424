/*
 * Lays out a profile header from three caller-supplied slots, picking one of three arrangements
 * from an integer read from a composition local. Every branch reuses the shared card-background
 * modifier and the helper that wraps the action slot in a Row. Only the padding, the spacing and
 * the action row's fixed width differ between them.
 */
package ui.kit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/**
 * Profile header: identity, facts and an action row on the card background.
 *
 * The layout is chosen by [LocalProfileHeaderLevel]:
 *  - 0: stacked - identity, facts, then the action row.
 *  - 1: identity and the 340dp action row share one row, with the facts below both.
 *  - otherwise: a single row - identity | facts | 360dp action row.
 */
@Composable
fun KitProfileHeader(
    identity: @Composable () -> Unit,
    facts: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit,
) {
    // Each branch appends its padding after the background, so the background also fills the
    // padded area.
    val modifier = Modifier.fillMaxWidth().bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
    // Wrapping the actions in a Row gives them the RowScope their type requires, and the caller's
    // modifier decides the width; the stacked layout passes a bare Modifier, so the row is only as
    // wide as its content.
    val actionRow = @Composable { m: Modifier -> Row(modifier = m) { actions() } }
    // Any value other than 0 or 1, negatives included, falls through to the single-row layout.
    when (LocalProfileHeaderLevel.current) {
        0 -> Column(
            modifier = modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            identity()
            Spacer(Modifier.height(14.dp))
            facts()
            Spacer(Modifier.height(12.dp))
            actionRow(Modifier)
        }

        1 -> Column(
            modifier = modifier.padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight gives identity whatever width is left after the fixed 340dp action
                // row and the 24dp gap.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) { identity() }
                actionRow(Modifier.width(340.dp))
            }
            Spacer(Modifier.height(16.dp))
            facts()
        }

        else -> Row(
            modifier = modifier.padding(start = 24.dp, top = 14.dp, end = 24.dp, bottom = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(28.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) { identity() }
            // Identity and facts split the leftover width 1 : 1.25; for example, 900dp left over
            // gives 400dp and 500dp.
            Box(Modifier.weight(1.25f), contentAlignment = Alignment.TopStart) { facts() }
            actionRow(Modifier.width(360.dp))
        }
    }
}
