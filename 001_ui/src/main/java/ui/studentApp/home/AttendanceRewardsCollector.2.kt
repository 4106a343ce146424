/*
 * Converts each emitted attendance record list into rewards for the wrapped collector.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.FlowCollector
import utils.newLocalDate

internal class AttendanceRewardsCollector(
    private val collector: FlowCollector<AttendanceRewards>,
) : FlowCollector<List<AttendanceRecord>> {
    override suspend fun emit(value: List<AttendanceRecord>) {
        // The date from newLocalDate is taken on every emission, not once when the collector is
        // built.
        collector.emit(value.computeAttendanceRewards(newLocalDate()))
    }
}
