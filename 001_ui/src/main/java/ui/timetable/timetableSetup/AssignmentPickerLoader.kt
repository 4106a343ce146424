/*
 * Joins the batch's assignments with its subject and staff lists into picker items and writes them
 * into the view model's UI state as gridAssignments. The three repository flows are combined, so
 * an emission from any one rebuilds the whole list from the latest values of all three, and load
 * suspends for as long as the combined flow keeps emitting.
 */
package ui.timetable.timetableSetup

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import ui.timetable.timetableGrid.AssignmentPickerItem

internal class AssignmentPickerLoader(private val viewModel: TimetableSetupViewModel) {
    suspend fun load() {
        combine(
            viewModel.timetableRepository.collectAssignmentsForBatch(viewModel.batchId),
            viewModel.networkRepository.collectSubjectsByBatchId(viewModel.batchId),
            viewModel.staffRepository.collectAllStaff(),
        ) { assignments, subjects, staff ->
            assignments.map { assignment ->
                // Fall back to an id-based label when the subject or staff member is unknown
                val subjectName = subjects.firstOrNull { it.subjectId == assignment.subjectId }?.name
                    ?: "Subject #${assignment.subjectId}"
                val staffName = staff.firstOrNull { it.staffId == assignment.staffId }?.name
                    ?: "Staff #${assignment.staffId}"
                // The display name joins subject and staff with a dash; for example, staff 7
                // missing from the list gives "Maths — Staff #7".
                AssignmentPickerItem(
                    assignmentId = assignment.batchSubjectAssignmentId,
                    subjectId = assignment.subjectId,
                    staffId = assignment.staffId,
                    displayName = "$subjectName — $staffName",
                    periodsPerWeek = assignment.periodsPerWeek,
                )
            }
        }.collect { items ->
            viewModel._uiState.update { it.copy(gridAssignments = items) }
        }
    }
}
