/*
 * Builds the profile sheet's state for the signed-in account and handles the sheet's actions. The
 * view model first fills ProfileUiState from stored preferences, then keeps it current from
 * repository flows. For an owner, it re-reads preferences on access changes and counts students
 * from the full list. When stored staff data has an ID, it follows that staff record and this
 * month's attendance. The interActor is the UI's entry point: it toggles the sheet, logs tracking
 * events and navigates. Every change goes through _uiState.update, so later emissions overwrite
 * the same fields, such as a staff name replacing the stored one.
 */
package ui.settings

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.StaffAttendanceStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.adminData
import utils.staffData
import utils.getStringFromDate
import utils.newLocalDate

class ProfileViewModel(
    private val studentRepository: StudentRepository,
    private val staffRepository: StaffRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<ProfileUiState>(ProfileUiState()) {

    /**
     * Shares the view model's state: the interActor's methods read currentState and write _uiState
     * directly.
     */
    val interActor: ProfileInterActor = object : ProfileInterActor {
        override val navigator: Navigator = this@ProfileViewModel.navigator
        override fun openSheet(open: Boolean) {
            if (open) track("ui2_settings_profile")
            _uiState.update { it.copy(sheetOpen = open) }
        }
        override fun editProfile() {
            track("ui2_settings_edit_profile")
            // Marks the sheet closed in state before leaving for the edit screen.
            _uiState.update { it.copy(sheetOpen = false) }
            navigateTo(AppScreens.EditAdminProfileScreen.route)
        }
        override fun openMyAttendance() {
            // staffId is set only from staff data in showStored, so without it nothing is tracked
            // or opened.
            val id = currentState.staffId ?: return
            track("ui2_settings_my_attendance")
            navigateTo(AppScreens.StaffProfileScreen.route, id.toNavigationJson("staffId"))
        }
    }

    /**
     * The stored account, with staff values taking priority over admin ones. A limit of zero or
     * less and a blank UPI ID become null.
     */
    private fun showStored() {
        val admin = sharePref.currentUser.adminData
        val staff = sharePref.currentUser.staffData
        _uiState.update {
            it.copy(
                isOwner = sharePref.isAdmin,
                name = staff?.name ?: admin?.name ?: "",
                pic = staff?.pic ?: admin?.image,
                instituteName = admin?.instituteName ?: "",
                phone = admin?.phoneNumber,
                email = admin?.email,
                address = admin?.instituteAddress,
                instituteCode = sharePref.instituteCode ?: "",
                since = admin?.signUpDate,
                planTill = admin?.expiryDate,
                maxStudents = admin?.maxStudent?.takeIf { limit -> limit > 0 },
                upi = sharePref.bankInfo?.upiId?.takeIf { upi -> upi.isNotBlank() },
                staffId = staff?.staffId,
            )
        }
    }

    init {
        val user = sharePref.currentUser
        val staff = user.staffData
        showStored()
        // The owner's profile saved elsewhere (the edit screen) is stored in preferences: show it
        // again. A staff member's own fields follow the staff table below.
        if (sharePref.isAdmin) viewModelScope.launch { sharePref.accessChanges.collect { showStored() } }

        // collect suspends until its flow completes, so each flow gets its own child launch;
        // otherwise the first collection would hold back the next.
        viewModelScope.launch {
            // ✅ 1. Admin-Specific Logic
            if (sharePref.isAdmin) {
                launch {
                    studentRepository.collectAllStudentsList().collect { mainList ->
                        val uniqueMainList = mainList.distinctBy { it.studentId }

                        _uiState.update { state ->
                            state.copy(
                                studentsInPlan = uniqueMainList.size,
                                closedStudents = uniqueMainList.count { it.status != ActiveCloseStatus.Active }
                            )
                        }
                    }
                }
            }

            // ✅ 2. Staff-Specific Logic
            val staffId = staff?.staffId
            if (staffId != null) {
                launch {
                    staffRepository.collectStaffById(staffId).collect { staff ->
                        // Check karein ki staff null nahi hai
                        if (staff != null) {
                            _uiState.update {
                                it.copy(
                                    name = staff.name,
                                    role = staff.position,
                                    pic = staff.pic,
                                    phone = staff.mobile
                                )
                            }
                        }
                    }
                }

                launch {
                    // The permission is read once here, so a later change does not switch
                    // earnedThisMonth while this view model lives.
                    val canViewSalary = user.permissions.view.salary
                    // The month key is fixed when the view model is created, so it keeps showing
                    // the same month past a month boundary.
                    val currMonth = getStringFromDate(newLocalDate(), DateFormat.MM_YYYY_SQL)
                    staffRepository.collectStaffAttendancesMonthly(staffId, currMonth).collect { monthList ->
                        val attendanceList = monthList.orEmpty()
                        _uiState.update { state ->
                            state.copy(
                                presentThisMonth = attendanceList.count {
                                    // A half day counts as a whole present day: 3 Present and 2
                                    // HalfDay give 5.
                                    it.attendanceStatus == StaffAttendanceStatus.Present ||
                                            it.attendanceStatus == StaffAttendanceStatus.HalfDay
                                },
                                earnedThisMonth = if (canViewSalary) {
                                    // Sums each day's salary amount. Without the salary permission
                                    // the field is null, not 0.
                                    attendanceList.sumOf { it.attendanceDaySalaryAmount }
                                } else null
                            )
                        }
                    }
                }
            }
        }
    }
}
