/*
 * Maps each UI state to a history key: the selected student's relation id, or null if none, paired
 * with the month formatted as MM_YYYY_SQL.
 */
package ui.attendance

import kotlinx.coroutines.flow.FlowCollector
import utils.DateFormat
import utils.getStringFromDate

internal class HistoryKeyCollector(
    private val downstream: FlowCollector<Pair<Int?, String>>
) : FlowCollector<MarkAttendanceUiState> {
    override suspend fun emit(value: MarkAttendanceUiState) {
        downstream.emit(value.historyFor?.batchStudentRelationId to getStringFromDate(value.historyMonth, DateFormat.MM_YYYY_SQL))
    }
}
