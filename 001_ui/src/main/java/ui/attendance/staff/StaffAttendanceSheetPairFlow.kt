/*
 * Maps each UI state to a pair of sheetFor's staff id (null when sheetFor is null) and sheetMonth
 * formatted as MM_YYYY_SQL.
 */
package ui.attendance.staff

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import utils.DateFormat
import utils.getStringFromDate

internal class StaffAttendanceSheetPairFlow(
    private val source: Flow<StaffAttendanceUiState>,
) : Flow<Pair<Int?, String>> {
    override suspend fun collect(collector: FlowCollector<Pair<Int?, String>>) {
        // Emits one pair for every source state, repeats included.
        source.collect { st ->
            collector.emit(st.sheetFor?.staffId to getStringFromDate(st.sheetMonth, DateFormat.MM_YYYY_SQL))
        }
    }
}
