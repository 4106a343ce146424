/*
 * Pairs every attendance list from the wrapped flow with one fixed date, so a collector knows
 * which day the items belong to.
 */
package ui.attendance

import data.domain.useCaseModel.StudentAttendanceItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.datetime.LocalDate

internal class AttendanceByDateFlow(
    private val flow: Flow<List<StudentAttendanceItem>>,
    private val date: LocalDate,
) : Flow<Pair<LocalDate, List<StudentAttendanceItem>>> {
    override suspend fun collect(collector: FlowCollector<Pair<LocalDate, List<StudentAttendanceItem>>>) {
        // Each collect restarts the source flow, and every pair carries the constructor's date.
        flow.map { items -> date to items }.collect(collector)
    }
}
