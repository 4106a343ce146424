package ui.kit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Number of columns the current container lays its content out in. The
 * default is 1.
 */
val LocalFormColumns: ProvidableCompositionLocal<Int> = staticCompositionLocalOf { 1 }

/**
 * A masonry flow that places each child in the currently shortest of
 * [columns] columns. With one column or fewer it falls back to a plain
 * [Column].
 *
 * Slots:
 *  - children whose parent data is [WideSpan] take the full width, below
 *    everything placed so far
 *  - everything else distributes by current column height
 */
@Composable
fun KitWideFlow(
    modifier: Modifier = Modifier,
    columns: Int = LocalFormColumns.current,
    spacing: Dp = 14.dp,
    content: @Composable () -> Unit,
) {
    // Zero or negative column counts also land here, which keeps the width division below from
    // dividing by zero.
    if (columns <= 1) {
        Column(modifier, verticalArrangement = Arrangement.spacedBy(spacing)) { content() }
        return
    }
    val measurePolicy = remember(spacing, columns) {
        MeasurePolicy { measurables, constraints ->
            val gap = spacing.roundToPx()
            val totalWidth = constraints.maxWidth
            // For example, width 400, gap 14 and 3 columns give (400 - 28) / 3 = 124 px per
            // column.
            val columnWidth = (totalWidth - gap * (columns - 1)) / columns
            val heights = IntArray(columns)
            // Positions are kept and applied after the loop because the layout size is known only
            // once every child is measured.
            val spanned = ArrayList<Triple<androidx.compose.ui.layout.Placeable, Int, Int>>(measurables.size)
            measurables.forEach { measurable ->
                val isFull = measurable.parentData is WideSpan
                if (isFull) {
                    val placeable = measurable.measure(
                        androidx.compose.ui.unit.Constraints(totalWidth, totalWidth),
                    )
                    // Place below the tallest column so nothing overlaps.
                    val y = heights.max().let { if (it > 0) it + gap else 0 }
                    spanned += Triple(placeable, 0, y)
                    // Levelling every column here makes later items start below the full-width
                    // child.
                    heights.fill(y + placeable.height)
                } else {
                    val placeable = measurable.measure(
                        androidx.compose.ui.unit.Constraints(columnWidth, columnWidth),
                    )
                    // A child that measures zero height is skipped, so it takes no column and adds no gap.
                    if (placeable.height == 0) return@forEach
                    // Always pick the shorter column for the next item to keep
                    // visual rhythm. Tie → leftmost-first.
                    val column = heights.indices.minBy { heights[it] }
                    // The gap goes only between items, so a column's first item sits at y = 0.
                    val y = if (heights[column] > 0) heights[column] + gap else 0
                    spanned += Triple(placeable, column * (columnWidth + gap), y)
                    heights[column] = y + placeable.height
                }
            }
            // Height is the tallest column; full-width rows are already
            // counted in every column's height.
            val totalHeight = heights.maxOrNull() ?: 0
            layout(totalWidth, totalHeight) {
                spanned.forEach { (p, x, y) -> p.place(x, y) }
            }
        }
    }
    Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
}
