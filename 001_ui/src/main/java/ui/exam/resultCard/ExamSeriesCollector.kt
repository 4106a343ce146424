/*
 * Puts each emitted list of exam series into the settings UI state. For new settings with no
 * series chosen, it also preselects every series that starts in the current calendar year. It then
 * asks for a preview if none exists yet.
 */
package ui.exam.resultCard

import data.domain.model.ExamSeries
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import utils.newLocalDate

internal class ExamSeriesCollector(private val viewModel: ResultCardSettingsViewModel) :
    FlowCollector<List<ExamSeries>> {

    override suspend fun emit(list: List<ExamSeries>) {
        viewModel._uiState.update { st ->
            // New settings without a series selection default to this year's series.
            val autoSeries = if (st.isNew && st.settings.seriesIds.isEmpty())
                // A series whose start date is null never matches the year, so it is never
                // auto-selected.
                thisYear(list) else emptyList()
            st.copy(
                series = list,
                settings = if (autoSeries.isNotEmpty()) st.settings.copy(seriesIds = autoSeries)
                else st.settings,
            )
        }
        // This runs after the state update, so a preview request sees any auto-selected series.
        if (viewModel.currentState.preview == null) viewModel.schedulePreview(0L)
    }
}

/** The ids of the series that start this year. */
private fun thisYear(list: List<ExamSeries>): List<Int> {
    val year = newLocalDate().year
    return list.filter { it.startDate?.year == year }.map { it.examSeriesId }
}
