/*
 * Forwards each ui state to the downstream collector as a pair whose first item is stripFrom and
 * whose second is today.
 */
package ui.attendance.tab

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

class RangeMapCollector(
    private val collector: FlowCollector<Pair<LocalDate, LocalDate>>
) : FlowCollector<AttendanceTabUiState> {
    override suspend fun emit(value: AttendanceTabUiState) {
        collector.emit(value.stripFrom to value.today)
    }
}
