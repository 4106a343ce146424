/*
 * Sends the attendance repository's usual staff hours for one date into a collector.
 */
package ui.attendance.staff

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.datetime.LocalDate

internal class UsualHoursFlatMap(private val viewModel: StaffAttendanceViewModel) {


    /**
     * Returns only after the repository's flow for this date completes, because emitAll suspends
     * until then.
     */
    suspend fun transform(
        collector: FlowCollector<Map<Int, Double>>,
        date: LocalDate,
    ) {
        return collector.emitAll(
            viewModel.ui2AttendanceRepository
                .collectUsualStaffHours(date)
        )
    }
}
