/*
 * Follows the selected day in the view model's ui state and feeds it through a latest-wins
 * transform into a collector built on the same view model.
 */
package ui.attendance.tab

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest

@OptIn(ExperimentalCoroutinesApi::class)
internal class MarkedDaysObserver(
    private val viewModel: AttendanceTabViewModel
) {
    // Restarts the inner collection whenever the selected day changes.
    suspend fun observe() {
        // Repeated days are dropped, so state changes that keep the same day do not restart the
        // transform.
        val days = DayFlow(source = viewModel.uiState).distinctUntilChanged()
        val rangeFlow = days.transformLatest(LatestRangeTransform(viewModel = viewModel))
        rangeFlow.collect(collector = DaysCollector(viewModel = viewModel))
    }
}
