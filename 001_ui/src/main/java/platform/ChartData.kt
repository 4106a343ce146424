/*
 * Holds one Compose color together with an ordered list of double values.
 */
package platform

import androidx.compose.ui.graphics.Color

data class ChartData(
    val color: Color,
    val data: List<Double>
)
