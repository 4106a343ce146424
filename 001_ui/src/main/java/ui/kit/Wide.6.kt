/*
 * Supplies three private composable building blocks for a profile screen's lazy list: a row for
 * header actions, an item wrapper that sets a header level for its content, and a sticky tab bar.
 * The two list helpers are called from inside a lazy list builder, while the row can be placed
 * anywhere.
 */
package ui.kit

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/** Row of header actions, spaced 8.dp apart and vertically centered. */
@Composable
private fun KitProfileHeaderRow(modifier: Modifier, body: @Composable RowScope.() -> Unit) {
    // Children run in RowScope, so they can use weight or per-child alignment.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) { body() }
}

/** List item that provides [level] as the header level to [body]. */
@Composable
private fun LazyItemScope.kitProfileLevelItem(level: Int, body: @Composable () -> Unit) {
    // Composables inside body that read LocalProfileHeaderLevel get level, while code outside this
    // item still sees the enclosing value.
    CompositionLocalProvider(LocalProfileHeaderLevel provides level) {
        body()
    }
}

/**
 * Sticky tab bar drawn on the card background color, padded 8.dp horizontally.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.kitProfileStickyTabBar(
    body: @Composable () -> Unit,
) {
    // The header stays pinned to the top of the viewport while later items scroll beneath it.
    stickyHeader {
        Box(
            modifier = Modifier.fillMaxWidth().bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.TopStart,
        ) { body() }
    }
}
