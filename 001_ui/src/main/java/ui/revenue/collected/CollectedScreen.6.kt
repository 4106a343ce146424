package ui.revenue.collected

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import data.domain.model.rememberTerminology
import data.localDb.enumPackage.PaymentMode
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_by_batch
import lorriza.composeapp.generated.resources.rev_by_mode
import ui.collectedFees.collectedFeeList.model.DonutChartData
import ui.revenue.MoneyChart
import ui.revenue.MoneyCharts

// Summary and filter chips first, then either the charts or the entries in the chosen layout.
private fun LazyListScope.collectedItems(
    chart: Boolean,
    uiState: CollectedUiState,
    interActor: CollectedInterActor,
    listCols: Int,
    otherIncome: String,
    filtersOpen: MutableState<Boolean>,
    modeNames: Map<PaymentMode, String>,
) {
    // Fixed keys keep these rows stable across recompositions; keys added by days or groups must
    // not repeat them.
    item(key = "total") { NothingLine(uiState) }
    if (!chart) {
        item(key = "split") { Split(uiState) }
    }
    item(key = "chips") {
        Chips(
            uiState = uiState,
            interActor = interActor,
            onFilters = { filtersOpen.value = true },
        )
    }

    if (chart) {
        item(key = "charts") {
            // The batch term is lowercased before it fills the chart title.
            val batch = rememberTerminology().batch.lowercase()
            MoneyCharts(
                listOf(
                    MoneyChart(
                        title = stringResource(Res.string.rev_by_batch, batch),
                        data = CollectedRules.byBatch(uiState, otherIncome)
                            .map { DonutChartData(it.label, it.total) },
                    ),
                    MoneyChart(
                        title = stringResource(Res.string.rev_by_mode),
                        data = CollectedRules.byMode(
                            uiState,
                            { modeNames.getValue(it) },
                            otherIncome,
                        ).map { DonutChartData(it.label, it.total) },
                    ),
                ),
            )
        }
        // Ends the builder here so chart mode never emits the per-layout entries below, and
        // uiState.layout is ignored while the charts show.
        return
    }

    when (uiState.layout) {
        CollectedLayout.Days   -> days(uiState, interActor, listCols)
        CollectedLayout.ByBatch ->
            groups(CollectedRules.byBatch(uiState, otherIncome), listCols)
        // getValue throws if a PaymentMode has no entry in modeNames, so the map must name every
        // mode the entries use; the mode chart above relies on the same.
        CollectedLayout.ByMode ->
            groups(CollectedRules.byMode(uiState, { modeNames.getValue(it) }, otherIncome), listCols)
    }
}
