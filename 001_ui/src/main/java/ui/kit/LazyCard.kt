package ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

/**
 * Number of columns card lists are laid out in; defaults to a single column.
 */
val LocalListColumns = staticCompositionLocalOf { 1 }

/**
 * Draws [items] as one rounded card built from lazy slices: each item is its own slice, rows
 * are separated by dividers, and an optional [footer] closes the card. With more than one
 * column the items are laid out as a grid of separate cards instead.
 */
fun <T> LazyListScope.cardItems(
    items: List<T>,
    key: (T) -> Any,
    footer: (@Composable () -> Unit)? = null,
    columns: Int = 1,
    row: @Composable (T) -> Unit,
) {
    // A columns value of one or less, including zero or negative, falls through to the single-card
    // layout.
    if (columns > 1) {
        cardGrid(items, key, footer, columns, row)
        return
    }

    itemsIndexed(items, key = { _, it -> key(it) }) { index, item ->
        KitCardSlice(
            first = index == 0,
            last = index == items.lastIndex && footer == null,
        ) {
            // Each row except the first carries its own divider on top, so rows are separated only
            // between items.
            if (index > 0) KitRowDivider()
            row(item)
        }
    }

    if (footer != null) {
        // Keyed off the first item's key rather than by position.
        val firstKey = items.firstOrNull()?.let(key)
        // With no items the key becomes "null_card_footer".
        item(key = "${firstKey}_card_footer") {
            // With no items the footer is both the first and the last slice and forms a complete
            // rounded card.
            KitCardSlice(first = items.isEmpty(), last = true) {
                if (items.isNotEmpty()) KitRowDivider()
                footer()
            }
        }
    }
}

/**
 * One slice of a card: corners are rounded at the top only when [first] and at the bottom only
 * when [last], and the outline is drawn so that adjacent slices join into one bordered card.
 */
@Composable
private fun KitCardSlice(
    first: Boolean,
    last: Boolean,
    content: @Composable () -> Unit,
) {
    val radius = LorrizaAppTheme.dimensions.mediumPadding
    val stroke = LorrizaAppTheme.colors.overlayDark10
    val shape = RoundedCornerShape(
        topStart = if (first) radius else 0.dp,
        topEnd = if (first) radius else 0.dp,
        bottomEnd = if (last) radius else 0.dp,
        bottomStart = if (last) radius else 0.dp,
    )
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .drawWithContent {
                // The outline is drawn after the content so rows cannot paint over it.
                drawContent()
                val w = 1.dp.toPx()
                val half = w / 2
                // Caps the corner radius at half the slice height so the top and bottom arcs of a
                // short slice never overlap; a 12dp radius on a 16dp-tall slice becomes 8dp.
                val r = radius.toPx().coerceAtMost(size.height / 2)
                // Arcs and edges sit half a stroke inside the bounds so the whole 1dp line is
                // drawn within the slice.
                val ra = (r - half).coerceAtLeast(0f)
                val right = size.width - half
                val bottom = size.height - half
                val path = Path().apply {
                    // Side edges run through the whole slice; top and bottom edges only at the card's ends.
                    moveTo(half, if (first) r else 0f)
                    // Without a bottom edge the sides run to the full height, so they meet the
                    // next slice's sides with no gap.
                    lineTo(half, if (last) size.height - r else size.height)
                    moveTo(right, if (first) r else 0f)
                    lineTo(right, if (last) size.height - r else size.height)
                    if (first) {
                        moveTo(half, r)
                        arcTo(Rect(half, half, half + 2 * ra, half + 2 * ra), 180f, 90f, false)
                        lineTo(size.width - r, half)
                        arcTo(Rect(right - 2 * ra, half, right, half + 2 * ra), 270f, 90f, false)
                    }
                    if (last) {
                        moveTo(half, size.height - r)
                        // Negative sweeps trace the bottom corners counter-clockwise, joining the
                        // side edge to the bottom edge.
                        arcTo(Rect(half, bottom - 2 * ra, half + 2 * ra, bottom), 180f, -90f, false)
                        lineTo(size.width - r, bottom)
                        arcTo(Rect(right - 2 * ra, bottom - 2 * ra, right, bottom), 90f, -90f, false)
                    }
                }
                drawPath(path, stroke, style = Stroke(w))
            }
            .background(LorrizaAppTheme.colors.cardBackgroundColor, shape)
            .clip(shape),
    ) {
        content()
    }
}

/**
 * Number of 340dp-wide columns that fit into [width], between 1 and 3.
 */
fun listColumnsFor(width: Dp): Int = (width / 340.dp).toInt().coerceIn(1, 3)

/**
 * The multi-column route: chunks the items into lines of [columns] cells, each line one lazy
 * item and each cell its own bordered card of equal height.
 */
private fun <T> LazyListScope.cardGrid(
    items: List<T>,
    key: (T) -> Any,
    footer: (@Composable () -> Unit)?,
    columns: Int,
    row: @Composable (T) -> Unit,
) {
    // Lines are keyed by their items' keys, not by position.
    val lines = items.chunked(columns)
    // A line's key changes whenever an item moves to another line, so that line is recomposed
    // rather than reused.
    itemsIndexed(lines, key = { _, line -> "grid:" + line.joinToString("|") { key(it).toString() } }) { _, line ->
        EqualHeightRow(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 12.dp),
            count = columns,
            gap = 12.dp,
        ) { column, measuredModifier ->
            line.getOrNull(column)?.let { item ->
                val radius = LorrizaAppTheme.dimensions.mediumPadding
                val shape = RoundedCornerShape(radius)
                Column(
                    measuredModifier
                        .clip(shape)
                        .background(LorrizaAppTheme.colors.cardBackgroundColor, shape)
                        .border(
                            width = 1.dp,
                            color = LorrizaAppTheme.colors.overlayDark10,
                            shape = shape,
                        ),
                    verticalArrangement = Arrangement.Center,
                ) { row(item) }
            }
        }
    }

    if (footer != null) {
        // The footer is a card of its own below the grid.
        val firstKey = items.firstOrNull()?.let(key)
        item(key = "${firstKey}_card_footer") {
            KitCardSlice(first = true, last = true) { footer() }
        }
    }
}

/**
 * Lays out [count] equal-width cells in a row, all as tall as the tallest one: every cell is
 * first measured at the cell width, then subcomposed again with [fillMaxSize] and measured at
 * the row's fixed height.
 */
@Composable
fun EqualHeightRow(
    modifier: Modifier,
    count: Int,
    gap: Dp,
    cell: @Composable (index: Int, modifier: Modifier) -> Unit,
) {
    SubcomposeLayout(modifier) { constraints ->
        val gapPx = gap.roundToPx()
        // Integer division: 1000px wide, a 36px gap and 3 columns give cells of 309px; leftover
        // pixels stay unused at the right.
        val cellWidth = ((constraints.maxWidth - gapPx * (count - 1)) / count).coerceAtLeast(0)
        // Width is pinned to the cell width while height is left unbounded, so each cell reports
        // its natural height.
        val looseCell = Constraints(minWidth = cellWidth, maxWidth = cellWidth)
        // First pass: find the tallest cell at the cell width.
        val height = (0 until count).maxOfOrNull { column ->
            subcompose("m$column") { cell(column, Modifier) }
                .maxOfOrNull { it.measure(looseCell).height } ?: 0
        } ?: 0
        // The second pass uses new slot ids because a slot id can be subcomposed only once per
        // measure pass.
        val fixed = Constraints.fixed(cellWidth, height)
        // Cells past the end of a short line emit nothing, leaving their columns empty.
        val placed = (0 until count).map { column ->
            subcompose("f$column") { cell(column, Modifier.fillMaxSize()) }.map { it.measure(fixed) }
        }
        layout(constraints.maxWidth, height) {
            placed.forEachIndexed { column, cells ->
                cells.forEach { it.place(column * (cellWidth + gapPx), 0) }
            }
        }
    }
}
