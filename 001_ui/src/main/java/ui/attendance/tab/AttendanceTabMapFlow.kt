/*
 * Each collect on the returned flow collects the source anew through the date-forwarding adapter.
 */
package ui.attendance.tab

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

/** Minimal {@code map { it.today }} shim. */
internal fun Flow<AttendanceTabUiState>.mapToToday(): Flow<LocalDate> {
    // Captured because this inside the object below means the new flow.
    val source = this
    return object : Flow<LocalDate> {
        override suspend fun collect(collector: FlowCollector<LocalDate>) {
            source.collect(AttendanceTabMapCollector(collector))
        }
    }
}
