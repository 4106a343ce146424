/*
 * Stores each attendance rewards value in UI state after resetting rewardsRelationId to zero and,
 * when history exists, setting a per-student preference flag.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class AttendanceRewardsCollector(private val model: StudentHomeViewModel) : FlowCollector<AttendanceRewards> {
    override suspend fun emit(value: AttendanceRewards) {
        model.rewardsRelationId = 0
        if (value.hasHistory) {
            // Without a loaded profile, the key uses student id 0.
            model.sharePref.setUiFlag("student_has_attendance_${model.currentState.studentProfile?.studentId ?: 0}")
        }
        model._uiState.update { it.copy(attendanceRewards = value) }
    }
}
