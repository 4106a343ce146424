/*
 * Feeds the receiving collector one empty list when the profile is null; otherwise it emits every
 * list the repository flow yields for that student's id, suspending until that flow ends.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import ui.student.repository.model.BatchDetails
import utils.StudentProfile

internal suspend fun FlowCollector<List<BatchDetails>>.emitBatchDetails(
    studentHomeViewModel: StudentHomeViewModel,
    profile: StudentProfile?
) {
    val details = if (profile == null) {
        flowOf(emptyList())
    } else {
        studentHomeViewModel.studentRepository.collectBatchDetailsByStudentId(profile.studentId)
    }
    emitAll(details)
}
