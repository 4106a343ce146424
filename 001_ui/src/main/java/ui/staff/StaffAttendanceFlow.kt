/*
 * Merges several attendance list flows into one, emitting nothing until every source has emitted,
 * then the concatenation in source order on each change.
 */
package ui.staff

import data.domain.model.StaffAttendance
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class StaffAttendanceFlow(
    private val flows: List<Flow<List<StaffAttendance>>>
) : Flow<List<StaffAttendance>> {
    override suspend fun collect(collector: FlowCollector<List<StaffAttendance>>) {

        combine(flows) {
            it.toList().flatten()
        }
            .collect(collector)
    }
}
