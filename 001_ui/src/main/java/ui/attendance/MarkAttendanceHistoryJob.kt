package ui.attendance

import data.domain.model.Attendance
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

/** Cancels and restarts the student history listener when the selected student or month changes. */
internal class MarkAttendanceHistoryJob(private val model: MarkAttendanceViewModel) {
    suspend fun run() {
        // distinctUntilChanged stops unrelated UI state changes from restarting the listener, and
        // transformLatest cancels the previous student's or month's collection.
        HistoryKeyFlow(model.uiState).distinctUntilChanged().transformLatest<Pair<Int?, String>, List<Attendance>> { value ->
            AttendanceByBatchTransform(model).transform(this, value)
        }.collect { history -> model._uiState.update { it.copy(history = history) } }
    }
}
