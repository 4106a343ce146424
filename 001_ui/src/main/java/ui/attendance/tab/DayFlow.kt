/*
 * Exposes the day of each ui state from the source as its own flow, passing repeated days through
 * unfiltered.
 */
package ui.attendance.tab

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

class DayFlow(
    private val source: Flow<AttendanceTabUiState>
) : Flow<LocalDate> {
    override suspend fun collect(collector: FlowCollector<LocalDate>) {
        source.collect(DayMapCollector(collector))
    }
}
