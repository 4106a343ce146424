/*
 * Presents a flow of attendance record lists as a flow of rewards, converting each list on
 * collection.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AttendanceRewardsFlow(
    private val source: Flow<List<AttendanceRecord>>,
) : Flow<AttendanceRewards> {
    override suspend fun collect(collector: FlowCollector<AttendanceRewards>) {
        source.collect(AttendanceRewardsCollector(collector))
    }
}
