/*
 * Forwards attendance history since a date into the given collector, or a single empty list when
 * rel is null.
 */
package ui.student.profile

import data.domain.model.Attendance
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.datetime.LocalDate

private suspend fun StudentProfileViewModel.emitAttendanceHistory(
    collector: FlowCollector<List<Attendance>>,
    rel: Int?,
    since: LocalDate
) {
    val flow = if (rel == null) flowOf(emptyList())
    else studentRepository.collectAttendanceHistory(rel, since)

    // Suspends until the chosen flow completes.
    collector.emitAll(flow)
}
