/*
 * Turns each ui state from the source into a (stripFrom, today) pair, collecting the source afresh
 * for every collector and passing repeated pairs through.
 */
package ui.attendance.tab

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

class RangeFlow(
    private val source: Flow<AttendanceTabUiState>
) : Flow<Pair<LocalDate, LocalDate>> {
    override suspend fun collect(collector: FlowCollector<Pair<LocalDate, LocalDate>>) {
        source.collect(collector = RangeMapCollector(collector = collector))
    }
}
