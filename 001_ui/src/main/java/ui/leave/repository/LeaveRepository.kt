package ui.leave.repository

import data.domain.model.Student
import data.domain.useCaseModel.StaffListItem
import data.localDb.enumPackage.LeaveSubjectType
import kotlinx.coroutines.flow.Flow
import ui.leave.model.LeaveItem

/**
 * Reads backing the leave calendar + subject pickers.
 */
interface LeaveRepository {
    /** Every leave row joined with the subject's display name + pic. */
    fun collectLeaveItems(): Flow<List<LeaveItem>>

    /** Leave rows scoped to a single subject. */
    fun collectLeaveItemsForSubject(subjectType: LeaveSubjectType, subjectId: Int): Flow<List<LeaveItem>>

    /** Ids of the students taught by [staffId]. */
    fun collectStudentIdsTaughtBy(staffId: Int): Flow<Set<Int>>

    /** Staff for the staff picker. */
    fun collectStaffOptions(): Flow<List<StaffListItem>>

    /** Students for the student picker. */
    fun collectStudentOptions(): Flow<List<Student>>
}
