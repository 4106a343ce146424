/*
 * Builds the screen state for one student's enrolment in a batch, keyed by the batchRelationId
 * read from the saved-state bundle. Construction sets the permission flags once from SharePref,
 * then starts concurrent collectors that copy the student, fee receipts and monthly attendance
 * from StudentRepository into the UI state. The attendance query follows the attendanceMonth held
 * in that same state, so changing the month changes which records are loaded.
 */
package ui.student.profile

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import androidx.savedstate.read
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import navigation.Navigator
import platform.ioDispatcher
import repository.DocumentRepository
import repository.NetworkRepository
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.extractInt
import utils.getStringFromDate

class StudentBatchViewModel(
    bundle: SavedState?,
    val studentRepository: StudentRepository,
    val networkRepository: NetworkRepository,
    val documentRepository: DocumentRepository,
    val navigator: Navigator,
    val sharePref: SharePref
) : BaseViewModel<StudentBatchUiState>(initialState = StudentBatchUiState()) {
    val batchRelationId: Int = extractInt(bundle, "batchRelationId")

    /**
     * True only when the bundle's "json" string contains the exact text "sheet":true; a null
     * bundle or a missing key gives false.
     */
    val inSheet = bundle?.read { getStringOrNull("json") }?.contains("\"sheet\":true") ?: false
    val interActor: StudentBatchInterActor = StudentBatchViewModelInterActor(this)

    init {
        // Admin status grants every flag. Otherwise each flag comes from the user's add or delete
        // permission, and both enrolment editing and moving depend on add.student.
        updateState {
            it.copy(
                canEditFees = sharePref.isAdmin || sharePref.currentUser.permissions.add.fee,
                canDeleteFees = sharePref.isAdmin || sharePref.currentUser.permissions.delete.fee,
                canEditEnrolment = sharePref.isAdmin || sharePref.currentUser.permissions.add.student,
                canMove = sharePref.isAdmin || sharePref.currentUser.permissions.add.student,

            )
        }
        // The child launches run concurrently, and all of them stop when viewModelScope is
        // cancelled.
        viewModelScope.launch {
            launch {
                studentRepository.collectStudentByBatchStudentRelationId(batchRelationId).collect {
                    updateState { state -> state.copy(student = it) }
                }
            }

            launch {
                studentRepository.collectFeeReceiptsByBatchStudentRelationId(
                    batchRelationId
                ).collect {
                    updateState { state -> state.copy(collectedFeeList = it) }
                }
            }

            launch {
                // On each state emission, flatMapLatest cancels the running attendance query and
                // starts a new one for the current month, formatted as MM_YYYY_SQL.
                _uiState.map { it.attendanceMonth }.flatMapLatest {
                    studentRepository.collectStudentAttendanceByBatchStudentRelationId(
                        batchRelationId, it.getStringFromDate(DateFormat.MM_YYYY_SQL)
                    )
                }.collect { attendances ->
                    updateState { state -> state.copy(attendances = attendances) }
                }
            }

            // Batch details load on ioDispatcher rather than on viewModelScope's main dispatcher.
            launch(ioDispatcher) {
                collectBatchDetails()
            }
        }

    }
}
