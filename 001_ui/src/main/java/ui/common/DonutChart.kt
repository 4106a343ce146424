/*
 * Draws a donut chart of the positive amounts next to a legend that shows each category's amount
 * and its percentage of the total. The input list is filtered once, and that filtered list feeds
 * the chart model, the slice colors and the legend rows, so entry i has the same color in all
 * three. A remembered model producer is refilled in a LaunchedEffect, while slice styles are built
 * at draw time inside a box whose size is checked first. Nothing is drawn when no amount is
 * positive.
 */
package ui.common

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.pie.PieChart
import com.patrykandpatrick.vico.compose.pie.PieChartHost
import com.patrykandpatrick.vico.compose.pie.PieSize
import com.patrykandpatrick.vico.compose.pie.rememberPieChart
import com.patrykandpatrick.vico.compose.pie.data.PieChartModelProducer
import com.patrykandpatrick.vico.compose.pie.data.pieSeries
import kotlin.math.round
import ui.collectedFees.collectedFeeList.model.DonutChartData
import ui.kit.HIDDEN_MONEY
import ui.kit.LocalMoneyHidden as localMoneyHidden
import ui.theme.LorrizaAppTheme
import utils.getCurrencyFormat
import utils.p_Md
import utils.p_Sm
import utils.p_y_Md
import utils.p_y_Sm
import utils.lorrizaBorder

/** The hole in the middle of the donut. */
private val DonutHole = PieSize.Inner.fixed(100.dp)

@Composable
internal fun DonutChart(
    modifier: Modifier = Modifier,
    pieChartModel: List<DonutChartData>,
    listTitle: String,
) {
    // Scales by 100, rounds with kotlin.math.round (ties go to the even neighbour) and scales
    // back; for example 33.3333 becomes 3333.333, then 3333.0, then 33.33.
    fun roundToTwoDecimalPlaces(value: Double): Double {
        return round(value * 100) / 100
    }

    val primaryColor = LorrizaAppTheme.colors.primary
    // Ten palette colors matched by index; entries from the eleventh on use the primary color, so
    // those slices share one color.
    val chartColors = listOf(
        LorrizaAppTheme.colors.item1,
        LorrizaAppTheme.colors.item2,
        LorrizaAppTheme.colors.item3,
        LorrizaAppTheme.colors.item4,
        LorrizaAppTheme.colors.item5,
        LorrizaAppTheme.colors.item6,
        LorrizaAppTheme.colors.item7,
        LorrizaAppTheme.colors.item8,
        LorrizaAppTheme.colors.item9,
        LorrizaAppTheme.colors.item10,
    )

    // Only positive amounts become slices.
    val validData = pieChartModel.filter { it.amount > 0.0 }

    // Returning here also keeps the percentage division below from running against a zero total.
    if (validData.isEmpty()) return

    // The denominator for every legend percentage; amounts 30 and 10 give 40.
    val totalValue = validData.fold(0.0) { acc, item -> (acc + item.amount) }

    // The producer outlives recompositions, so the chart keeps its data, and the effect refills it
    // only when validData differs from its last value.
    val modelProducer = remember { PieChartModelProducer() }
    LaunchedEffect(validData) {
        modelProducer.runTransaction {
            pieSeries {
                series(validData.map { it.amount.coerceAtLeast(0.0) })
            }
        }
    }

    val totalColumnMod = modifier
        .fillMaxWidth()
        .lorrizaBorder()
    ResponsiveLayout(
        modifier = totalColumnMod
            .p_Md(),
        mainWeight = 1.5f,
        mainContent = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BoxWithConstraints(
                    modifier = Modifier
                        .size(200.dp)
                        .p_y_Md(),
                    contentAlignment = Alignment.Center,
                ) {
                    val chartSlot = this
                    // The chart is only drawn once the box has a usable size.
                    if (chartSlot.maxWidth > 8.dp && chartSlot.maxHeight > 8.dp) {
                        // Slice styles are listed in the same order as the series values, which
                        // pairs style i with amount i.
                        val sliceList = validData.mapIndexed { index, _ ->
                            val colorIndex = index
                            val sliceColor =
                                if (colorIndex in chartColors.indices) {
                                    chartColors[colorIndex]
                                } else {
                                    primaryColor
                                }
                            PieChart.Slice(
                                fill = Fill(sliceColor),
                            )
                        }
                        val sliceProvider = PieChart.SliceProvider.series(sliceList)
                        // The hole is a fixed 100.dp inside a 200.dp box that also has vertical
                        // padding, so the ring width depends on that padding.
                        PieChartHost(
                            chart = rememberPieChart(
                                sliceProvider,
                                2.dp,
                                innerSize = DonutHole,
                            ),
                            modelProducer = modelProducer,
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }
            }
        },
        secondaryContent = {
            Column(
                modifier = Modifier
                    .p_Sm(),
            ) {
                // The header row reuses the legend row layout to show the list title, the currency
                // from shared preferences and a "%" column label.
                ChartDetailsItem(
                    color = LorrizaAppTheme.colors.cardBackgroundColor,
                    title = listTitle,
                    value = LorrizaAppTheme.sharePref.currency,
                    partValue = "%"
                )

                Divider(
                    modifier = Modifier
                        .p_y_Sm(),
                    color = LorrizaAppTheme.colors.borderColor,
                    thickness = 1.dp,
                )

                // Uses the same index-to-color rule as the slices so each legend swatch matches
                // its slice.
                validData.forEachIndexed { index, chartData ->
                    val color = if (index in chartColors.indices) {
                        chartColors[index]
                    } else {
                        LorrizaAppTheme.colors.primary
                    }

                    // When money is hidden, only the amount is masked and the percentage still
                    // shows; for example 30 of 40 gives "75.0 %".
                    ChartDetailsItem(
                        color = color,
                        title = chartData.category,
                        value = if (localMoneyHidden.current) HIDDEN_MONEY else getCurrencyFormat(chartData.amount),
                        partValue = "${roundToTwoDecimalPlaces((chartData.amount / totalValue) * 100)} %"
                    )
                }
            }
        }
    )
}
