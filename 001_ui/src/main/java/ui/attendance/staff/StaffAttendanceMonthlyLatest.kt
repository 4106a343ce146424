/*
 * Turns a staff id and month pair into a stream of that staff member's monthly attendance lists,
 * forwarding every list to the given collector.
 */
package ui.attendance.staff

import data.domain.model.StaffAttendance
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal class StaffAttendanceMonthlyLatest(private val viewModel: StaffAttendanceViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<List<StaffAttendance>>,
        pair: Pair<Int?, String>,
    ) {
        val staffId = pair.first
        val month = pair.second
        val flow =
            if (staffId == null) {
                kotlinx.coroutines.flow.flowOf(emptyList<StaffAttendance>())
            } else {
                // A null list from the repository becomes an empty list.
                viewModel.staffRepository.collectStaffAttendancesMonthly(staffId, month).map { it.orEmpty() }
            }
        collector.emitAll(flow)
    }
}
