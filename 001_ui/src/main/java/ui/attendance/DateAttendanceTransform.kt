/*
 * Listens to the repository's student list for the given date and the model's batch, and passes it
 * to AttendanceByDateFlow together with that date.
 */
package ui.attendance

import data.domain.useCaseModel.StudentAttendanceItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.datetime.LocalDate

internal class DateAttendanceTransform(
    private val model: MarkAttendanceViewModel
) {
    suspend fun transform(
        collector: FlowCollector<Pair<LocalDate, List<StudentAttendanceItem>>>,
        date: LocalDate
    ) {
        val source = model.attendanceRepository.collectStudentAttendanceList(date, model.batchId)
        collector.emitAll(
            AttendanceByDateFlow(source, date)
        )
    }
}
