package ui.kit

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/**
 * Fills the width when the space is up to 700 dp wide; beyond that the button spans at most 420 dp,
 * anchored to the trailing edge of the span.
 */
private object KitPrimaryButtonMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val outer = constraints.maxWidth
        val w =
            when {
                // With unbounded width the child keeps the incoming constraints and the layout
                // takes the child's own width.
                !constraints.hasBoundedWidth -> outer
                // A 900 dp span gives a 420 dp button; at exactly 700 dp it still fills.
                outer > 700.dp.roundToPx() -> minOf(outer, 420.dp.roundToPx())
                else -> outer
            }
        val p =
            measurables.first().measure(
                if (constraints.hasBoundedWidth) {
                    constraints.copy(minWidth = w, maxWidth = w)
                } else {
                    constraints
                },
            )
        val width = if (constraints.hasBoundedWidth) outer else p.width
        // Offsetting by width minus child width pins the button to the trailing end, mirrored in
        // right-to-left layouts.
        return layout(width, p.height) { p.placeRelative(width - p.width, 0) }
    }
}
