package ui.student

import utils.batchScopeStaffId

/**
 * Collects the student list the students screen shows. When the current user has a batch-scope
 * staff id the list is limited to that staff's students; otherwise the whole list is collected.
 */
suspend fun StudentsViewModel.collectStudents() {
    val staffId = sharePref.currentUser.batchScopeStaffId
    // The staff id is read once, so a later user change does not switch the list source.
    val source = if (staffId != null) studentRepository.collectAllStudentsListForStaff(staffId)
    else studentRepository.collectAllStudentsList()
    source.collect(StudentSearchCollector(this))
}
