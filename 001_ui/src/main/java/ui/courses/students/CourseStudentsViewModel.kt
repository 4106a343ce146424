/*
 * Backs a screen that lists the students enrolled in one course and lets a permitted user grant,
 * revoke or reset their access. The starting state comes from the navigation arguments and the
 * current user's permission flags, and every later change is an immutable copy made through
 * _uiState.update. The UI drives everything through interActor: the sheet and dialog setters
 * decide what is pending, and giveAccess, revoke and resetDevices send the request, set isWorking
 * and reload the list through load on success.
 */
package ui.courses.students

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.localDb.enumPackage.ActiveCloseStatus
import data.network.Status
import data.network.dto.CourseStudentDto

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

import navigation.NavigationCommand
import navigation.Navigator

import org.jetbrains.compose.resources.getString

import platform.errorToast
import platform.successToast

import repository.CourseRepository

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_access_given
import lorriza.composeapp.generated.resources.courses_error_validity

import ui.courses.common.coursesOn
import ui.courses.common.canDeleteCourses
import ui.courses.common.canManageCourses
import ui.courses.common.canViewCourses

import utils.BaseViewModel
import utils.SharePref
import utils.getParamExtractor

/**
 * The course id is required from the arguments, while title and access may be absent; canManage
 * and canDelete are read once here, so a permission change takes effect only when the view model
 * is created again.
 */
class CourseStudentsViewModel(
    bundle: SavedState?,
    private val repository: CourseRepository,
    private val navigator: Navigator,
    sharePref: SharePref
) : BaseViewModel<CourseStudentsUiState>(
    CourseStudentsUiState(
        bundle.getParamExtractor().getRequiredInt("id"),
        courseTitle = bundle.getParamExtractor().getString("title"),
        accessType = bundle.getParamExtractor().getString("access"),
        canManage = sharePref.currentUser.canManageCourses,
        canDelete = sharePref.currentUser.canDeleteCourses
    )
) {
    private val courseId = currentState.courseId
    /**
     * Set on the first opening of the add sheet, so the list of all students is only subscribed to
     * once.
     */
    private var studentsLoaded = false

    init {
        // Leave when courses are off or the user may not view them
        if (!coursesOn(sharePref.featureConfig) || !sharePref.currentUser.canViewCourses) {
            navigator.navigate(NavigationCommand.Back)
        }
        // Runs straight after the permission check, with the course id already fixed by the
        // constructor.
        load()
    }

    /**
     * Each call starts a new collection of the students flow for this course; refresh and each
     * successful action call it.
     */
    private fun load() {
        // A load after a failure shows the spinner again and drops the old error; with no earlier
        // error the current flags are kept.
        if (currentState.loadError != null) _uiState.update { it.copy(isLoading = true, loadError = null) }
        viewModelScope.launch {
            repository.students(courseId).collect { response ->
                when (response.status) {
                    // A success with null data leaves the state unchanged.
                    Status.SUCCESS -> response.data?.let { list ->
                        _uiState.update { it.copy(isLoading = false, loadError = null, data = list) }
                    }
                    // loadError is set even when the response has no message, so the next load
                    // still sees a previous failure and resets it.
                    Status.FAILURE -> _uiState.update {
                        it.copy(isLoading = false, loadError = response.message ?: "")
                    }
                    Status.LOADING -> {}
                }
            }
        }
    }

    /**
     * Permission checks are repeated here, so a UI that shows a control by mistake still cannot
     * open an action the user lacks.
     */
    val interActor = object : CourseStudentsInterActor {
        override val navigator: Navigator get() = this@CourseStudentsViewModel.navigator
        override fun refresh() = load()

        override fun updateQuery(value: String) = _uiState.update { it.copy(query = value) }

        override fun openAdd(show: Boolean) {
            // Opening needs canManage, but closing is always allowed; both reset the query,
            // selection and day count.
            if (show && !currentState.canManage) return
            _uiState.update { it.copy(showAdd = show, addQuery = "", selected = emptySet(), addDays = "") }
            // The flag is set before collecting, so reopening the sheet never starts a second
            // collector; the one started keeps updating allStudents while the view model lives.
            if (show && !studentsLoaded) {
                studentsLoaded = true
                viewModelScope.launch {
                    repository.collectStudents().collect { all ->
                        _uiState.update {
                            it.copy(allStudents = all.filter { s -> s.status == ActiveCloseStatus.Active })
                        }
                    }
                }
            }
        }

        override fun updateAddQuery(value: String) = _uiState.update { it.copy(addQuery = value) }

        // Toggles membership: selecting id 7 twice leaves the set as it was.
        override fun toggleSelected(studentId: Int) = _uiState.update {
            it.copy(
                selected = if (studentId in it.selected) it.selected - studentId else it.selected + studentId
            )
        }

        // For example, "12a345" becomes "1234".
        override fun updateAddDays(value: String) {
            // digits only, at most four
            _uiState.update { it.copy(addDays = value.filter(Char::isDigit).take(4)) }
        }

        override fun giveAccess() {
            // A snapshot is taken so the request uses the selection and days shown when the user
            // tapped, even if they change during the call.
            val state = currentState
            if (state.selected.isEmpty() || state.isWorking) return
            viewModelScope.launch {
                // Blank input parses to null and is sent as no day count; input "0" gives 0, which
                // fails the range check below.
                val days = state.addDays.toIntOrNull()
                // blank sends no day count; anything else must be 1..3650
                if (state.addDays.isNotBlank() && (days == null || days !in 1..3650)) {
                    errorToast(getString(Res.string.courses_error_validity))
                    return@launch
                }
                // isWorking is set only after validation passes, so a rejected day count never
                // leaves the screen blocked.
                _uiState.update { it.copy(isWorking = true) }
                repository.enroll(courseId, state.selected.toList(), days).collect { res ->
                    when (res.status) {
                        // On success the sheet closes, the selection clears, the toast reports the
                        // enrolled count from the response, and the list is reloaded.
                        Status.SUCCESS -> res.data?.let {
                            _uiState.update { s -> s.copy(isWorking = false, showAdd = false, selected = emptySet()) }
                            viewModelScope.launch { successToast(getString(Res.string.courses_access_given, it.enrolled)) }
                            load()
                        }
                        Status.FAILURE -> {
                            _uiState.update { it.copy(isWorking = false) }
                            errorToast(res.message)
                        }
                        Status.LOADING -> {}
                    }
                }
            }
        }

        // Passing null dismisses the confirmation; a student is kept only when the user has
        // canDelete.
        override fun askRevoke(student: CourseStudentDto?) = _uiState.update {
            it.copy(revokeTarget = student?.takeIf { _ -> it.canDelete })
        }

        override fun revoke() {
            // Without a pending target nothing is sent; the enrollment id, not the student id,
            // identifies what is revoked.
            val enrollmentId = currentState.revokeTarget?.enrollmentId ?: return
            // The target is cleared before the request, which closes the confirmation at once.
            _uiState.update { it.copy(isWorking = true, revokeTarget = null) }
            viewModelScope.launch {
                repository.revoke(enrollmentId).collect { res ->
                    when (res.status) {
                        Status.SUCCESS -> if (res.data != null) {
                            _uiState.update { it.copy(isWorking = false) }
                            load()
                        }
                        Status.FAILURE -> {
                            _uiState.update { it.copy(isWorking = false) }
                            errorToast(res.message)
                        }
                        Status.LOADING -> {}
                    }
                }
            }
        }

        // Same pattern as askRevoke, but gated by canManage.
        override fun askReset(student: CourseStudentDto?) = _uiState.update {
            it.copy(resetTarget = student?.takeIf { _ -> it.canManage })
        }

        override fun resetDevices() {
            // Device reset is keyed by studentId, unlike revoke, which uses the enrollment.
            val studentId = currentState.resetTarget?.studentId ?: return
            _uiState.update { it.copy(isWorking = true, resetTarget = null) }
            viewModelScope.launch {
                repository.resetDevices(studentId).collect { res ->
                    when (res.status) {
                        Status.SUCCESS -> if (res.data != null) {
                            _uiState.update { it.copy(isWorking = false) }
                            load()
                        }
                        Status.FAILURE -> {
                            _uiState.update { it.copy(isWorking = false) }
                            errorToast(res.message)
                        }
                        Status.LOADING -> {}
                    }
                }
            }
        }
    }
}
