/*
 * Lays out composable children in a grid of one or two columns, using two once the bounded width
 * reaches 560dp. A remembered measure policy measures each child at a fixed cell width, groups the
 * children into rows, sizes each row to its tallest child and stacks the rows with the row gap
 * between them. When the width is unbounded, children are measured without constraints and placed
 * in one column.
 */
package ui.kit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Field grid: 2 columns when wide enough, 1 otherwise; rows align to tallest cell.
 */
@Composable
fun KitFieldGrid(
    modifier: Modifier = Modifier,
    rowGap: Dp = 10.dp,
    columnGap: Dp = 16.dp,
    content: @Composable () -> Unit,
) {
    val colGapDp = columnGap
    val rowGapDp = rowGap
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy =
            remember(colGapDp, rowGapDp) {
                // The policy is remembered, keyed on both gaps, so it is rebuilt only when a gap
                // changes.
                object : MeasurePolicy {
                    override fun MeasureScope.measure(
                        measurables: List<Measurable>,
                        constraints: Constraints,
                    ): MeasureResult {
                        // An unbounded width becomes 0 here, but every later use of maxW first
                        // checks hasBoundedWidth.
                        val maxW =
                            if (constraints.hasBoundedWidth) constraints.maxWidth else 0
                        val twoCol =
                            constraints.hasBoundedWidth &&
                                maxW >= 560.dp.roundToPx()
                        val cols = if (twoCol) 2 else 1
                        val gapPx = colGapDp.roundToPx()
                        val rowGapPx = rowGapDp.roundToPx()
                        // With maxW 600px and a 16px gap, each of two cells gets (600 - 16) / 2 =
                        // 292px; integer division drops any odd pixel.
                        val cellW =
                            if (!constraints.hasBoundedWidth) {
                                null
                            } else if (cols == 1) {
                                maxW
                            } else {
                                (maxW - gapPx) / 2
                            }
                        val placeables =
                            measurables.map { m ->
                                val cw = cellW
                                if (cw == null) {
                                    m.measure(Constraints())
                                } else {
                                    m.measure(Constraints(minWidth = cw, maxWidth = cw))
                                }
                            }
                        // Five children in two columns give rows of 2, 2 and 1, and each row's
                        // height is its tallest child.
                        val rows =
                            placeables.chunked(cols).map { rowChildren ->
                                rowChildren.maxOf { it.height }
                            }
                        val totalW =
                            if (constraints.hasBoundedWidth) {
                                maxW
                            } else {
                                // The widest child sets the width when it is unbounded, or 0 with
                                // no children.
                                placeables.maxOfOrNull { it.width } ?: 0
                            }
                        val totalH =
                            rows.sum() + rowGapPx * (rows.size - 1).coerceAtLeast(0)
                        return layout(totalW, totalH) {
                            var y = 0
                            rows.forEachIndexed { rowIndex, rowH ->
                                val start = rowIndex * cols
                                for (c in 0 until cols) {
                                    val idx = start + c
                                    // Stops early on a short last row.
                                    if (idx >= placeables.size) break
                                    val p = placeables[idx]
                                    // The second column starts at 292 + 16 = 308px. Null cellW
                                    // only occurs with one column, so c is 0 and x is 0.
                                    val x = (cellW ?: p.width) * c + gapPx * c
                                    p.placeRelative(x, y)
                                }
                                // Shorter cells stay top-aligned because y moves past the tallest
                                // cell in the row.
                                y += rowH + rowGapPx
                            }
                        }
                    }
                }
            },
    )
}
