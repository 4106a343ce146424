/*
 * Stacks one donut chart per money chart in a padded column, skipping any chart that has no part
 * with a positive amount.
 */
package ui.revenue

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.common.DonutChart

/**
 * Renders each [MoneyChart] that has a positive part as a [DonutChart], keeping only the
 * positive parts, largest first.
 */
@Composable
fun MoneyCharts(
    charts: List<MoneyChart>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The outer and inner filters use the same amount > 0.0 test, so every drawn donut gets a
        // non-empty list, and a chart with no parts is dropped. For example, parts 30, 0 and 50
        // draw as 50 then 30.
        charts.filter { chart -> chart.parts.any { it.amount > 0.0 } }
            .forEach { chart ->
                DonutChart(
                    pieChartModel = chart.parts.filter { it.amount > 0.0 }
                        .sortedByDescending { it.amount },
                    listTitle = chart.title,
                )
            }
    }
}
