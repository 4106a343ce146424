/*
 * Draws line charts with the Vico library in Compose and shows a placeholder text when there is
 * nothing to plot. PlatformChart feeds a remembered model producer from a LaunchedEffect, giving
 * one series per ChartData with x values counted from 1. It builds one line style per series in
 * the same order, so the styles line up with the series by position. The bottom axis turns each x
 * back into an index into xLabels, and the marker from rememberLorrizaMarker writes its text
 * through LorrizaMarkerValueFormatter and toMarkerLabel.
 */
package platform

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisGuidelineComponent
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.data.lineSeries
import com.patrykandpatrick.vico.compose.cartesian.layer.LineCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLine
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLineCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.compose.cartesian.marker.DefaultCartesianMarker
import com.patrykandpatrick.vico.compose.cartesian.marker.LineCartesianLayerMarkerTarget
import com.patrykandpatrick.vico.compose.cartesian.marker.rememberDefaultCartesianMarker
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.Insets
import com.patrykandpatrick.vico.compose.common.LayeredComponent
import com.patrykandpatrick.vico.compose.common.MarkerCornerBasedShape
import com.patrykandpatrick.vico.compose.common.component.ShapeComponent
import com.patrykandpatrick.vico.compose.common.component.TextComponent
import com.patrykandpatrick.vico.compose.common.component.rememberShapeComponent
import com.patrykandpatrick.vico.compose.common.component.rememberTextComponent

import ui.theme.LorrizaAppTheme

import utils.toSortFormat

// Marker text: each point's value in its series color, followed by the total when several series are shown.
private val LorrizaMarkerValueFormatter = DefaultCartesianMarker.ValueFormatter { _, targets ->
    val points = targets.filterIsInstance<LineCartesianLayerMarkerTarget>().flatMap { it.points }
    // Points from every line-layer target under the marker are flattened into one list, so a point
    // from each series at that x is shown in turn.
    buildAnnotatedString {
        // Points after the first are separated by two spaces, so values 3.0 and 1.5 give "3  1.5".
        points.forEachIndexed { index, point ->
            if (index > 0) append("  ")
            withStyle(SpanStyle(color = point.color)) {
                append(point.entry.y.toMarkerLabel())
            }
        }

        // A single point skips the total, since it would only repeat that point's value.
        if (points.size > 1) {
            append("  =  ")
            // The sum uses the raw y values and is rounded only once, so 3.0 and 1.5 end the label
            // with "=  4.5".
            append(points.sumOf { it.entry.y }.toMarkerLabel())
        }
    }
}

/**
 * Line chart built on Vico.
 *
 * [chartData] is a list of [ChartData] where each element is one line series.
 *
 * X-axis labels: pass [xLabels] (one label per data point) to show readable category labels
 * (e.g. ["Apr", "May", ...]) instead of the numeric index (1, 2, 3 …).
 */
@Composable
fun PlatformChart(
    chartData: List<ChartData>,
    xLabels: List<String>? = null,
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .height(LorrizaAppTheme.dimensions.chartHeight),
) {
    // The chart is skipped only when there are no series or every series is empty, so a mix of
    // empty and non-empty series still draws.
    if (chartData.isEmpty() || chartData.all { it.data.isEmpty() }) {
        // The placeholder uses the theme chart height and full width rather than the modifier
        // argument.
        Box(
            modifier = Modifier.fillMaxWidth().height(LorrizaAppTheme.dimensions.chartHeight),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "No data available",
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small,
            )
        }
        // Returning here keeps the producer and chart host from being created for empty input.
        return
    }

    // The producer is remembered so the same instance lives across recompositions and the chart
    // host keeps one data source.
    val modelProducer = remember { CartesianChartModelProducer() }
    // Keyed on chartData, the transaction runs again only when the list changes, which replaces
    // the plotted data.
    LaunchedEffect(chartData) {
        modelProducer.runTransaction {
            lineSeries {
                // Series are added in list order, and that order is what pairs each series with
                // its entry in lines below.
                chartData.forEach { chart ->
                    // Use 1-based x values so numeric IDs still map to labels correctly.
                    series(
                        x = List(chart.data.size) { index -> index + 1 },
                        y = chart.data,
                    )
                }
            }
        }
    }

    // One line style per ChartData: a solid line, area fill at 10% alpha of the same color, 6 dp
    // circular points and cubic smoothing.
    val lines =
        chartData.map { item ->
            LineCartesianLayer.rememberLine(
                fill = LineCartesianLayer.LineFill.single(Fill(item.color)),
                areaFill = LineCartesianLayer.AreaFill.single(Fill(item.color.copy(alpha = 0.1f))),
                pointProvider =
                    LineCartesianLayer.PointProvider.single(
                        LineCartesianLayer.Point(
                            component = rememberShapeComponent(fill = Fill(item.color), shape = CircleShape),
                            size = 6.dp,
                        ),
                    ),
                interpolator = LineCartesianLayer.Interpolator.cubic(),
            )
        }

    // LineProvider.series hands the lines out by series position, so the first ChartData's color
    // styles the first series.
    CartesianChartHost(
        chart =
            rememberCartesianChart(
                rememberLineCartesianLayer(
                    lineProvider = LineCartesianLayer.LineProvider.series(lines),
                ),
                startAxis =
                    VerticalAxis.rememberStart(
                        valueFormatter = CartesianValueFormatter { _, value, _ ->
                            value.toSortFormat()
                        },
                    ),
                bottomAxis =
                    HorizontalAxis.rememberBottom(
                        valueFormatter = CartesianValueFormatter { _, value, _ ->
                            xLabels?.getOrNull(value.toInt() - 1) ?: value.toInt().toString()
                        },
                    ),
                marker = rememberLorrizaMarker(),
            ),
        modelProducer = modelProducer,
        modifier = modifier,
    )
}

/**
 * Builds the touch marker: a pill-shaped label with a border, a layered circular indicator, and an
 * axis guideline.
 */
@Composable
private fun rememberLorrizaMarker(): CartesianMarker {
    // The label has a fixed minimum width of 40 dp, so a short value such as "3" still gets a pill
    // of the same size.
    val label =
        rememberTextComponent(
            style =
                TextStyle(
                    color = LorrizaAppTheme.colors.textColorDark,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                ),
            padding = Insets(8.dp, 4.dp),
            background =
                rememberShapeComponent(
                    fill = Fill(LorrizaAppTheme.colors.background),
                    shape = MarkerCornerBasedShape(CircleShape),
                    strokeFill = Fill(LorrizaAppTheme.colors.borderColor),
                    strokeThickness = 1.dp,
                ),
            minWidth = TextComponent.MinWidth.fixed(40.dp),
        )
    // Created once outside the indicator lambda and used as the innermost layer, a
    // background-colored dot, for every series color.
    val indicatorFrontComponent =
        rememberShapeComponent(
            fill = Fill(LorrizaAppTheme.colors.background),
            shape = CircleShape,
        )
    val guideline = rememberAxisGuidelineComponent()

    // The indicator lambda gets each point's series color. It draws a faint circle at 15% alpha,
    // then a solid circle in that color inside it with 10 dp padding, then the background dot
    // inside that with a further 5 dp.
    return rememberDefaultCartesianMarker(
        label = label,
        valueFormatter = LorrizaMarkerValueFormatter,
        indicator = { color ->
            ShapeComponent(
                fill = Fill(color.copy(alpha = 0.15f)),
                shape = CircleShape,
            ).let { component ->
                ShapeComponent(
                    fill = Fill(color),
                    shape = CircleShape,
                ).let { innerIndicator ->
                    LayeredComponent(
                        back = component,
                        front =
                            LayeredComponent(
                                back = innerIndicator,
                                front = indicatorFrontComponent,
                                padding = Insets(5.dp),
                            ),
                        padding = Insets(10.dp),
                    )
                }
            }
        },
        indicatorSize = 36.dp,
        guideline = guideline,
    )
}

/**
 * Formats marker values with no decimals for whole numbers and at most two otherwise. Half values
 * are rounded away from zero: 1.236 gives 123.6, then 124.1, then 124, which prints as "1.24", and
 * -1.236 gives "-1.24".
 */
private fun Double.toMarkerLabel(): String =
    if (this == toLong().toDouble()) {
        // A value equal to its Long conversion prints without ".0", so 3.0 shows as "3".
        toLong().toString()
    } else {
        ((this * 100).let { (if (it >= 0.0) it + 0.5 else it - 0.5).toLong() } / 100.0).toString()
    }
