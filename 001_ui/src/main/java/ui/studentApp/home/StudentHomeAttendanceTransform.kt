/*
 * Fetches attendance history for a student id and earliest join date and emits every value of the
 * result wrapped in AttendanceHistoryMapFlow.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import utils.newLocalDate

internal class StudentHomeAttendanceTransform(
    private val model: StudentHomeViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<AttendanceRewards>,
        it: Pair<Int?, LocalDate?>,
    ) {
        // A null id throws here, so input should first pass a null-id filter such as
        // StudentHomeFilteredFlowCollector.
        val studentId = it.first!!
        val firstJoin = it.second
        // History reaches back 400 days, or further to the earliest batch join date.
        val yearStart = newLocalDate().minus(DatePeriod(days = 400))
        // Example: a join 500 days ago starts history at that join, while a join 100 days ago, or
        // none, starts it 400 days back.
        val from = if (firstJoin != null && firstJoin < yearStart) firstJoin else yearStart
        collector.emitAll(
            AttendanceHistoryMapFlow(
                model.studentRepository.collectStudentAttendanceHistory(studentId = studentId, from = from),
            ),
        )
    }
}
