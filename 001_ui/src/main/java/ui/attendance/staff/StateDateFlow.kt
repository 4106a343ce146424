/*
 * Maps each UI state from the source to its date, and collects the source again on every collect
 * call.
 */
package ui.attendance.staff

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

internal class StateDateFlow(private val source: Flow<StaffAttendanceUiState>) : Flow<LocalDate> {
    override suspend fun collect(collector: FlowCollector<LocalDate>) {
        source.collect(DateMapCollector(collector))
    }
}
