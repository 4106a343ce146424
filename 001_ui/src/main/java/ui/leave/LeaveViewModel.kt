/*
 * Builds the leave screen's state from the signed-in user. It first stores who the user is, then
 * picks one leave stream based on their role and copies each emission into the state. Admins also
 * get streams that fill the staff and student pickers. Student options go through
 * StudentListCollector, which writes into this same state.
 */
package ui.leave

import androidx.lifecycle.viewModelScope
import data.domain.useCaseModel.StaffListItem
import data.localDb.enumPackage.LeaveSubjectType
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import repository.NetworkRepository
import ui.common.ExcelExport
import ui.leave.model.LeaveItem
import ui.leave.repository.LeaveRepository
import utils.BaseViewModel
import utils.SharePref
import utils.StudentProfile
import utils.staffData
import utils.studentProfile

class LeaveViewModel(
    internal val leaveRepository: LeaveRepository,
    internal val networkRepository: NetworkRepository,
    internal val navigator: Navigator,
    private val sharePref: SharePref,
    internal val excel: ExcelExport,
) : BaseViewModel<LeaveUiState>(LeaveUiState()) {

    /**
     * Null when the user has no staff data, which rules out the non-admin staff branch below.
     */
    internal val myStaffId: Int? = sharePref.currentUser.staffData?.staffId
    private val student: StudentProfile? = sharePref.currentUser.studentProfile

    internal val isAdmin: Boolean = sharePref.hasAdminAccess

    val interActor: LeaveInterActor = LeaveViewModelInterActor(this)

    init {
        analyticsService.setCurrentScreen("ui2_leave")
        // A student profile takes priority: its id becomes the subject id even if staff data is
        // also present.
        val myType = if (student != null) LeaveSubjectType.STUDENT else LeaveSubjectType.STAFF
        val myId: Int? = if (student != null) student.studentId else myStaffId

        _uiState.update { it.copy(
            isAdmin = isAdmin,
            myStaffId = myStaffId,
            isStudent = student != null,
            mySubjectType = myType,
            mySubjectId = myId,
            myName = student?.name.orEmpty(),
        ) }

        viewModelScope.launch {
            // Each stream runs in its own child coroutine because collect suspends for as long as
            // the flow is active, so the admin option streams would otherwise never start.
            launch {
                // Branches are checked in order, so an admin sees every leave even if a student
                // profile exists.
                val flow = when {
                    isAdmin -> leaveRepository.collectLeaveItems()

                    // A missing id is passed as -1 rather than skipping the query.
                    student != null -> leaveRepository.collectLeaveItemsForSubject(myType, myId ?: -1)

                    // Non-admin staff see their own leaves and those of the students they teach
                    myStaffId != null -> combine(
                        leaveRepository.collectLeaveItems(),
                        leaveRepository.collectStudentIdsTaughtBy(myStaffId),
                    ) { all: List<LeaveItem>, mine: Set<Int> ->
                        _uiState.update { it.copy(reviewableStudentIds = mine) }
                        // For example, with myStaffId 7 and mine {3, 5}: a staff leave for 7 is
                        // kept, a student leave for 5 is kept, and a staff leave for 8 is dropped.
                        all.filter { item: LeaveItem ->
                            when {
                                item.leave.subjectType == LeaveSubjectType.STAFF && item.leave.subjectId == myStaffId -> true
                                item.leave.subjectType == LeaveSubjectType.STUDENT && item.leave.subjectId in mine -> true
                                else -> false
                            }
                        }
                    }

                    else -> leaveRepository.collectLeaveItemsForSubject(myType, myId ?: -1)
                }
                // Each emission replaces the whole list, and the first one clears the loading
                // flag.
                flow.collect { items: List<LeaveItem> ->
                    _uiState.update { it.copy(leaves = items, isLoading = false) }
                }
            }

            // The picker options are only loaded for admins.
            if (isAdmin) {
                launch {
                    leaveRepository.collectStaffOptions().collect { staff: List<StaffListItem> ->
                        _uiState.update { it.copy(
                            staffOptions = staff.map { s -> LeavePerson(s.staffId, s.name, s.pic) },
                        ) }
                    }
                }
                launch {
                    leaveRepository.collectStudentOptions().collect(StudentListCollector(this@LeaveViewModel))
                }
            }
        }
    }
}
