/*
 * Feeds StudentsCollector the staff-scoped student stream when the current user's
 * batchScopeStaffId is non-null, else all students; the choice is fixed once per run.
 */
package ui.batch

import utils.SharePref
import utils.batchScopeStaffId

class StudentsRunner(
    private val sharePref: SharePref,
    private val viewModel: BatchViewModel,
) {
    suspend fun run() {
        val staffId = sharePref.currentUser.batchScopeStaffId
        val flow =
            if (staffId != null) viewModel.studentRepository.collectAllStudentsListForStaff(staffId)
            else viewModel.studentRepository.collectAllStudentsList()
        flow.collect(StudentsCollector(viewModel))
    }
}
