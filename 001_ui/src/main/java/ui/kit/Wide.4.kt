package ui.kit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.LocalScreenType
import utils.ScreenType

/**
 * Standard screen layout: top header, tab bar, and a content area below them.
 * The body is keyed by `bodyKey`, so its state is reset when the key changes.
 */
@Composable
fun KitProfileLayout(
    modifier: Modifier,
    bodyKey: String,
    header: @Composable () -> Unit,
    tabBar: @Composable () -> Unit,
    body: @Composable () -> Unit
) = BoxWithConstraints(modifier, contentAlignment = Alignment.TopCenter) {
    Column(Modifier.fillMaxSize()) {
        header()
        tabBar()
        // A new bodyKey drops everything the body remembered, while header and tab bar keep their
        // state.
        androidx.compose.runtime.key(bodyKey) { body() }
    }
}

/**
 * Page width cap. On mobile screens or when hosted in a pane the width is limited to [max];
 * otherwise the modifier is returned unchanged.
 */
@Composable
fun Modifier.pageWidth(max: Dp = 720.dp): Modifier {
    // Exact negation of isWidePage.
    val inPane = LocalScreenType.current == ScreenType.Mobile || LocalInPane.current
    return if (inPane) widthIn(max = max) else this
}

/**
 * Wide screen page: true when the screen is not mobile and the content is not hosted in a pane.
 */
@Composable
fun isWidePage(): Boolean = LocalScreenType.current != ScreenType.Mobile && !LocalInPane.current

/**
 * Lays out [items] in rows of [columns] entries. With one column or fewer every item is its own
 * list entry; otherwise each row is one entry and [key] is taken from the row's first item.
 */
fun <T> LazyListScope.gridItems(
    items: List<T>,
    key: ((T) -> Any)? = null,
    columns: Int = 1,
    row: @Composable (T) -> Unit,
) {
    // Zero or negative columns also take this path, which keeps chunked from receiving a size it
    // rejects.
    if (columns <= 1) {
        if (key != null) {
            items(count = items.size, key = { key(items[it]) }) { idx -> row(items[idx]) }
        } else {
            items(items.size) { idx -> row(items[idx]) }
        }
        return
    }
    // Example: 7 items with 3 columns give rows of 3, 3 and 1, so the last row gets 2 spacers. An
    // empty list gives no rows.
    val lines = items.chunked(columns)
    items(
        count = lines.size,
        key = key?.let { lineKey -> { lineIdx: Int -> lineKey(lines[lineIdx].first()) } }
    ) { lineIdx ->
        Row(Modifier.fillMaxWidth()) {
            lines[lineIdx].forEach { item ->
                Box(Modifier.weight(1f)) { row(item) }
            }
            // Pad a short last row so its cells keep the same width as full rows
            repeat(columns - lines[lineIdx].size) { Spacer(Modifier.weight(1f)) }
        }
    }
}
