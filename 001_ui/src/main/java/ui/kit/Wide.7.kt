package ui.kit

import androidx.compose.foundation.layout.Box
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

/** Full-width body with an 8.dp pad on every side. */
private fun kitProfileBodyModifier(modifier: Modifier): Modifier =
    modifier.fillMaxWidth()
        .padding(horizontal = 8.dp, vertical = 8.dp)

@Composable
private fun kitProfileBodyBox(
    body: @Composable () -> Unit,
) {
    Box(kitProfileBodyModifier(Modifier), contentAlignment = Alignment.TopStart) { body() }
}

/**
 * Body item that provides the given form column count and wraps the content
 * in a padded full-width box.
 */
@Composable
private fun LazyItemScope.kitProfileFormColumnsItem(
    cols: Int,
    body: @Composable () -> Unit,
) {
    // The column count is provided inside the item, so only the body sees it. The header and tab
    // bar keep the default of 1.
    CompositionLocalProvider(LocalFormColumns provides cols) { kitProfileBodyBox(body) }
}

/**
 * Single-column body: the body paints full-bleed with one form column.
 */
@Composable
private fun LazyItemScope.kitProfileBodyContent(body: @Composable () -> Unit) {
    // This body gets no padded box, so it has no 8.dp inset.
    CompositionLocalProvider(LocalFormColumns provides 1) { body() }
}

/** Header, sticky tab bar and a multi-column body at the given header level. */
private fun LazyListScope.kitProfileColumnsItems(
    bodyKey: String,
    level: Int,
    header: @Composable () -> Unit,
    tabBar: @Composable () -> Unit,
    cols: Int,
    body: @Composable () -> Unit,
) {
    item(key = "header") {
        CompositionLocalProvider(LocalProfileHeaderLevel provides level) { header() }
    }
    // The tab bar stays pinned while the body scrolls under it. Being second, it lets the header
    // scroll away first.
    stickyHeader(key = "tabs") { tabBar() }
    // bodyKey must differ from "header", "tabs" and every other key in the list, since a
    // LazyColumn rejects duplicate keys. Putting both helpers in one list would repeat those two
    // keys.
    item(key = bodyKey) { kitProfileFormColumnsItem(cols, body) }
}

/** Header at the top level, sticky tab bar and a single-column body. */
private fun LazyListScope.kitProfileSingleColumnItems(
    bodyKey: String,
    header: @Composable () -> Unit,
    tabBar: @Composable () -> Unit,
    body: @Composable () -> Unit,
) {
    item(key = "header") {
        CompositionLocalProvider(LocalProfileHeaderLevel provides 0) { header() }
    }
    stickyHeader(key = "tabs") { tabBar() }
    item(key = bodyKey) { kitProfileBodyContent(body) }
}
