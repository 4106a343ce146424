/*
 * Watches the UI state's attendance relation id and streams that relation's attendance records
 * into AttendanceCollector as a map from lesson id to status. A new id cancels the previous
 * stream, and a null id sends an empty map.
 */
package ui.student.profile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus

internal class ObserveAttendanceLambda(private val viewModel: StudentProfileViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // today is read once, so the window does not move while this runs; in month 7, since falls
        // on day 1 of month 2, and in month 3 it wraps to month 10 of the prior year.
        val today = viewModel.currentState.today
        // First day of the current month, five months back
        val since = LocalDate(today.year, today.month, 1).plus(DatePeriod(months = -5))
        viewModel.uiState
            .map { it.attendanceRelationId }
            .distinctUntilChanged()
            .transformLatest { relationId ->
                if (relationId == null) {
                    emit(emptyMap())
                } else {
                    emitAll(
                        viewModel.attendanceRepository
                            .observeForRelation(relationId, since)
                            .map { page ->
                                page.data.associate { record ->
                                    record.lessonId to AttendanceStatus.fromCode(record.status)
                                }
                            }
                    )
                }
            }
            .collect(AttendanceCollector(viewModel))
    }
}
