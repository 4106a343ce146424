/*
 * Backs the lecture-creation screen: it loads staff, batches and students into a shared UI state,
 * updates that state as the user edits the form, and submits a validated lecture to the lecture
 * repository. The init block starts the data subscriptions, and the interActor handlers change the
 * state through `_uiState.update`. `onSubmit` reads one snapshot of that state, checks it in a
 * fixed order, and stops at the first problem by setting an error message. On success it shows a
 * toast and navigates back. The role helpers at the end read `sharePref.currentUser` each time
 * they are called.
 */
package ui.onlineLecture.createLecture

import androidx.lifecycle.viewModelScope
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.StaffListItem
import data.network.Status
import kotlin.time.Clock
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.LectureRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.lec_duration_range
import lorriza.composeapp.generated.resources.lec_no_staff
import lorriza.composeapp.generated.resources.lec_pick_batch
import lorriza.composeapp.generated.resources.lec_pick_student
import lorriza.composeapp.generated.resources.lec_pick_teacher
import lorriza.composeapp.generated.resources.misc_duration_positive
import lorriza.composeapp.generated.resources.misc_fill_required_fields
import lorriza.composeapp.generated.resources.misc_invalid_date_time
import lorriza.composeapp.generated.resources.misc_lecture_scheduled
import lorriza.composeapp.generated.resources.notices_val_schedule_future
import ui.batch.repository.BatchRepository
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository
import ui.student.repository.model.StudentSearchItem
import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.canUseOnlineClasses

/**
 * ViewModel for creating a lecture.
 *
 * Two modes:
 * • **Admin** — sees a Teacher picker (all staff) plus all students.
 * • **Staff** — Teacher is fixed to self; sees the students assigned to that staff.
 */
class CreateLectureViewModel(
    private val lectureRepository: LectureRepository,
    private val staffRepository: StaffRepository,
    private val batchRepository: BatchRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val studentRepository: StudentRepository
) : BaseViewModel<CreateLectureUiState>(CreateLectureUiState()) {

    init {
        // Leave the screen when online classes aren't available to this user.
        if (!sharePref.currentUser.canUseOnlineClasses) {
            // Navigating back does not end the block, so the subscriptions below are still
            // started.
            navigator.navigate(NavigationCommand.Back)
        }
        if (isAdmin()) {
            // The teacher list is loaded only for admins, because for staff the teacher is always
            // the staff member themselves (see teacherStaffId in onSubmit).
            staffRepository.collectAllStaff()
                .onEach { staff ->
                    _uiState.update { state ->
                        // Auto-select the teacher when exactly one staff member exists.
                        val autoPick = state.selectedTeacher
                            ?: staff.singleOrNull()
                        // An existing choice is kept on every emission, so a later staff update
                        // never replaces the user's pick. `singleOrNull` gives null for both zero
                        // and two or more staff, so nothing is preselected in those cases.
                        state.copy(staffList = staff, selectedTeacher = autoPick)
                    }
                }
                .launchIn(viewModelScope)
        }

        batchRepository.collectBatchesList()
            .onEach { batches -> _uiState.update { it.copy(batchList = batches) } }
            .launchIn(viewModelScope)

        // Students: admin pulls the full org roster, staff pulls only their
        // assigned students.
        val studentsFlow = if (isAdmin()) {
            studentRepository.collectAllStudentsList()
        } else {
            // A staff user whose staffId is null falls back to the full roster below, as does any
            // user who is not a StaffUser.
            val staffId = (sharePref.currentUser as? User.StaffUser)?.staff?.staffId
            if (staffId != null)
                studentRepository.collectAllStudentsListForStaff(staffId)
            else
                studentRepository.collectAllStudentsList()
        }
        studentsFlow
            .onEach { students -> _uiState.update { it.copy(studentList = students) } }
            .launchIn(viewModelScope)
    }

    /**
     * The UI calls these handlers. Each one rebuilds the state by copying it inside `update`, so a
     * change touches only the named fields.
     */
    val interActor = object : CreateLectureInterActor {
        override fun onTitleChanged(value: String) =
            _uiState.update { it.copy(title = value, error = null) }

        override fun onDescriptionChanged(value: String) =
            _uiState.update { it.copy(description = value) }

        override fun onTypeChanged(type: LectureType) {
            track("ui2_lecture_create_type", type.name)
            // Both ids are only sent for the matching type anyway. Clearing them stops a hidden
            // choice from the other type from coming back if the user switches again.
            _uiState.update {
                it.copy(
                    type                = type,
                    // Reset batch/student selection when switching type
                    selectedBatch       = null,
                    studentSearchQuery  = "",
                    selectedStudent     = null
                )
            }
        }

        override fun onTeacherSelected(staff: StaffListItem) =
            _uiState.update { it.copy(selectedTeacher = staff, showTeacherDropdown = false) }

        override fun onToggleTeacherDropdown() =
            _uiState.update { it.copy(showTeacherDropdown = !it.showTeacherDropdown) }

        override fun onBatchSelected(batch: BatchListItem) =
            _uiState.update { it.copy(selectedBatch = batch, showBatchDropdown = false) }

        override fun onToggleBatchDropdown() =
            _uiState.update { it.copy(showBatchDropdown = !it.showBatchDropdown) }

        // The dropdown follows the query: typing opens it, and clearing the text (for example "ab"
        // to "") closes it.
        override fun onStudentSearchChanged(query: String) =
            _uiState.update { it.copy(studentSearchQuery = query, showStudentDropdown = query.isNotEmpty()) }

        override fun onStudentSelected(student: StudentSearchItem) =
            _uiState.update {
                // Students are matched by studentId rather than by object equality, so tapping a
                // row that refers to the same student counts as re-tapping even if it is a
                // different instance.
                if (it.selectedStudent?.studentId == student.studentId) {
                    // Re-tapping the chosen row clears the selection.
                    it.copy(selectedStudent = null, showStudentDropdown = false)
                } else {
                    it.copy(
                        selectedStudent         = student,
                        studentSearchQuery      = "",
                        showStudentDropdown     = false
                    )
                }
            }

        override fun onToggleStudentDropdown() =
            _uiState.update { it.copy(showStudentDropdown = !it.showStudentDropdown) }

        override fun onScheduledDateChanged(value: String) =
            _uiState.update { it.copy(scheduledDate = value) }

        override fun onScheduledTimeChanged(value: String) =
            _uiState.update { it.copy(scheduledTime = value) }

        override fun onDurationChanged(value: String) =
            _uiState.update { it.copy(estimatedDuration = value) }

        override fun onPlatformChanged(platform: LecturePlatform) {
            track("ui2_lecture_create_platform", platform.name)
            _uiState.update {
                it.copy(
                    platform    = platform,
                    // Switching to the native platform clears the external link.
                    externalUrl = if (platform == LecturePlatform.NATIVE) "" else it.externalUrl
                )
            }
        }

        override fun onExternalUrlChanged(value: String) =
            _uiState.update { it.copy(externalUrl = value) }

        override fun onSubmit() {
            // The state is read once, so every check and the request below use the same values
            // even if the user edits the form meanwhile.
            val current = currentState

            if (!current.canSubmit) {
                // `getString` is a suspend function, so the error is set inside a coroutine. The
                // `return` still ends the submit right away.
                viewModelScope.launch {
                    _uiState.update { it.copy(error = getString(Res.string.misc_fill_required_fields)) }
                }
                return
            }

            // A null result means the date and time strings could not be turned into epoch
            // milliseconds.
            val scheduledAt = parseToEpochMs(current.scheduledDate, current.scheduledTime)
            if (scheduledAt == null) {
                viewModelScope.launch {
                    _uiState.update { it.copy(error = getString(Res.string.misc_invalid_date_time)) }
                }
                return
            }

            val duration = current.estimatedDuration.toIntOrNull()
            // Non-numeric input such as "abc" and values like "0" or "-5" stop here. A value like
            // "5" passes this check and is rejected later by the 10..480 range.
            if (duration == null || duration <= 0) {
                viewModelScope.launch {
                    _uiState.update { it.copy(error = getString(Res.string.misc_duration_positive)) }
                }
                return
            }

            // Role-aware validation messages so users know what to fix.
            val problem: StringResource? = when {
                isAdmin() && current.selectedTeacher == null ->
                    if (current.staffList.isEmpty()) Res.string.lec_no_staff
                    else Res.string.lec_pick_teacher
                current.type == LectureType.BATCH && current.selectedBatch == null ->
                    Res.string.lec_pick_batch
                current.type == LectureType.ONE_ON_ONE && current.selectedStudent == null ->
                    Res.string.lec_pick_student
                duration !in 10..480 ->
                    Res.string.lec_duration_range
                // The time must be strictly later than now. A time equal to the current
                // millisecond is rejected.
                scheduledAt <= Clock.System.now().toEpochMilliseconds() ->
                    Res.string.notices_val_schedule_future
                else -> null
            }
            if (problem != null) {
                viewModelScope.launch {
                    _uiState.update { it.copy(error = getString(problem)) }
                }
                return
            }

            // For admins the teacher was already checked for null above, so the 0 fallback only
            // matters if staffId itself is null. For staff the id comes from their own profile and
            // is 0 when missing.
            val teacherStaffId = if (isAdmin()) current.selectedTeacher?.staffId ?: 0 else getSelfStaffId()
            // The ids are tied to the current type, so a batch id is sent only for BATCH lectures
            // and a student id only for ONE_ON_ONE.
            val batchId        = if (current.type == LectureType.BATCH) current.selectedBatch?.batchId else null
            val studentId      = if (current.type == LectureType.ONE_ON_ONE) current.selectedStudent?.studentId else null

            track("ui2_lecture_create_save", current.type.name)
            // The repository flow reports its progress as statuses. LOADING sets the busy flag and
            // clears the old error, SUCCESS shows a toast and leaves the screen, and FAILURE shows
            // the message from the result.
            viewModelScope.launch {
                lectureRepository.createLecture(
                    callerType              = getCallerType(),
                    callerId                = getCallerId(),
                    teacherId               = teacherStaffId,
                    title                   = current.title.trim(),
                    description             = current.description.trim().takeIf { it.isNotBlank() },
                    type                    = current.type.apiValue,
                    batchId                 = batchId,
                    studentId               = studentId,
                    scheduledAt             = scheduledAt,
                    estimatedDuration       = duration,
                    // A blank URL is sent as null.
                    externalUrl             = current.normalizedExternalUrl.takeIf { it.isNotBlank() },
                    externalProvider        = current.platform.apiValue
                ).collect { result ->
                    when (result.status) {
                        Status.LOADING -> _uiState.update { it.copy(isLoading = true, error = null) }
                        Status.SUCCESS -> {
                            track("ui2_lecture_create_done")
                            _uiState.update { it.copy(isLoading = false) }
                            Toast.show(
                                ToastData(
                                    message   = getString(Res.string.misc_lecture_scheduled),
                                    type      = ToastType.Success
                                )
                            )
                            navigator.navigate(NavigationCommand.Back)
                        }
                        Status.FAILURE -> {
                            track("ui2_lecture_create_failed")
                            _uiState.update { it.copy(isLoading = false, error = result.message) }
                        }
                    }
                }
            }
        }

        override fun onBack() = navigator.navigate(NavigationCommand.Back)
    }

    // ── User helpers ──────────────────────────────────────────────────────
    private fun isAdmin(): Boolean = sharePref.currentUser is User.AdminUser
    /**
     * Any user type other than admin or staff is reported as "admin".
     */
    private fun getCallerType(): String = when (sharePref.currentUser) {
        is User.AdminUser -> "admin"
        is User.StaffUser -> "staff"
        else               -> "admin"
    }
    /**
     * A missing admin or staff id is sent as 0.
     */
    private fun getCallerId(): Int = when (val u = sharePref.currentUser) {
        is User.AdminUser -> u.admin.adminUserId ?: 0
        is User.StaffUser -> u.staff.staffId ?: 0
        else -> 0
    }
    /**
     * Returns 0 when the current user is not staff or has no staffId.
     */
    private fun getSelfStaffId(): Int = (sharePref.currentUser as? User.StaffUser)?.staff?.staffId ?: 0
    private fun getSelfStaffName(): String = (sharePref.currentUser as? User.StaffUser)?.staff?.name ?: ""
}
