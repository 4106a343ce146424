/*
 * Reduces each UI state to the student id and earliest batch join date and emits one pair per
 * state, even when the id is null.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

internal class StudentHomeJoinInfoFlowCollector(
    private val downstream: FlowCollector<Pair<Int?, LocalDate?>>,
) : FlowCollector<StudentHomeUiState> {
    override suspend fun emit(value: StudentHomeUiState) {
        val studentId = value.studentProfile?.studentId
        // This is null when batchStudentItems is empty.
        val firstJoin = value.batchStudentItems.minByOrNull { it.joinDate }?.joinDate
        downstream.emit(studentId to firstJoin)
    }
}
