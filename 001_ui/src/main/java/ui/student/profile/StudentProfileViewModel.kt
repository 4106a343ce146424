/*
 * Builds and maintains the state of one student's profile screen from the signed-in user's
 * permissions, the feature settings and several repositories. During construction the student id
 * is read from the saved state, and the permission and feature flags are written into the UI state
 * at once. Long-running coroutines then keep the state current: the connected-student ids, the
 * student profile flow and each profile section's loader. The interactor and the exams collector
 * receive this view model itself, so they work through its internal repositories and shared state.
 */
package ui.student.profile

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

import navigation.Navigator

import platform.ioDispatcher

import repository.AwardRepository
import repository.ChatRepository
import repository.DocumentRepository
import repository.FitnessTestRepository
import repository.GrowthRepository
import repository.NetworkRepository

import ui.attendance.tab.AttendanceRepository
import ui.awards.common.awardsOn
import ui.awards.common.canGiveAwards
import ui.batch.repository.BatchRepository
import ui.collectedFees.ReceiptSharing
import ui.collectedFees.repository.CollectedFeeRepository
import ui.home.homeAccess
import ui.student.repository.StudentRepository
import ui.student.work.StudentHomeworkEditor

import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.adminData
import utils.getParamExtractor
import utils.getStringFromDate
import utils.newLocalDate

class StudentProfileViewModel(
    bundle: SavedState?,
    internal val studentRepository: StudentRepository,
    internal val networkRepository: NetworkRepository,
    internal val documentRepository: DocumentRepository,
    internal val collectedFeeRepository: CollectedFeeRepository,
    internal val chatRepository: ChatRepository,
    internal val fitnessTestRepository: FitnessTestRepository,
    internal val navigator: Navigator,
    internal val sharePref: SharePref,
    internal val awardRepository: AwardRepository,
    internal val attendanceRepository: AttendanceRepository,
    internal val batchRepository: BatchRepository,
    internal val receiptSharing: ReceiptSharing,
    private val growthRepository: GrowthRepository,
) : BaseViewModel<StudentProfileUiState>(StudentProfileUiState()) {
    /**
     * Kotlin runs property initializers and init in declaration order, so this id is set before
     * the homework editor and the loaders below use it.
     */
    internal val studentId = bundle.getParamExtractor().getRequiredInt("id")

    /**
     * One value drives both profile editing and fitness-test editing: admins, or users allowed to
     * add students or fees.
     */
    internal val canEdit = sharePref.isAdmin || sharePref.currentUser.permissions.add.student || sharePref.currentUser.permissions.add.fee

    /**
     * The editor shares viewModelScope, so its work is cancelled when this view model is cleared.
     */
    internal val homeworkEditor = StudentHomeworkEditor(
        scope = viewModelScope,
        networkRepository = networkRepository,
        sharePref = sharePref,
        studentId = studentId
    )

    /**
     * The interactor is built before init runs, so at that moment the state still holds its
     * default values.
     */
    val interActor: StudentProfileInterActor = StudentProfileInterActorImpl(this)

    init {
        val access = sharePref.homeAccess()
        analyticsService.setCurrentScreen("ui2_student_profile")
        // Runs on every construction, so each opening of a profile is recorded again.
        sharePref.addRecentStudent(studentId)

        // canCollect needs both fee access and add-fee rights. For example, a non-admin with fee
        // access but no add.fee permission sees fees but cannot collect them. With no feature
        // config, the duplicate notice defaults to on while fitness tests default to off.
        _uiState.update {
            it.copy(
                showFees = access.fees,
                showAttendance = access.attendance,
                canCollect = access.fees && (sharePref.isAdmin || sharePref.currentUser.permissions.add.fee),
                canEdit = canEdit,
                canDelete = sharePref.isAdmin || sharePref.currentUser.permissions.delete.student,
                canEditFees = sharePref.isAdmin || sharePref.currentUser.permissions.add.fee,
                canDeleteFees = sharePref.isAdmin || sharePref.currentUser.permissions.delete.fee,
                instituteCode = sharePref.instituteCode ?: "",
                canEditFitnessTest = canEdit,
                fitnessTestEnabled = sharePref.featureConfig?.fitnessTestEnabled ?: false,
                isLoading = true,
                awardsEnabled = sharePref.featureConfig.awardsOn(),
                canGiveAwards = sharePref.currentUser.canGiveAwards,
                duplicateNoticeEnabled = sharePref.featureConfig?.duplicateEnrolmentNoticeEnabled ?: true,
                ignoredIssues = sharePref.ignoredStudentIssues
            )
        }

        viewModelScope.launch {
            // Each emission recomputes membership. For example, ids [4, 7] with studentId 7 give
            // onAppByServer = true.
            growthRepository.connectedStudentIds.collect { ids ->
                updateState { it.copy(onAppByServer = ids.contains(studentId)) }
            }
        }
        // Fetch the connected students only when nothing is cached yet
        if (growthRepository.connectedStudentIds.value.isEmpty()) {
            viewModelScope.launch {
                growthRepository.refreshConnected()
            }
        }

        // The child launches run concurrently, so a slow section does not hold back the others.
        // All of them are cancelled together with viewModelScope.
        viewModelScope.launch(ioDispatcher) {
            launch {
                studentRepository.collectStudentProfile(studentId)
                    .collect {
                        // The first profile emission ends the loading state that was set in init.
                        updateState { state -> state.copy(student = it, isLoading = false) }
                    }
            }
            // The profile's sections, each from its own loader; fees and attendance only with access.
            launch { loadBatchDetails() }
            launch { loadExamCount() }
            launch { StudentProfileExamsCollector(this@StudentProfileViewModel).collectExams() }
            launch { loadHomeworks() }
            launch { loadStudentNotes() }
            launch { loadDayCounts() }
            // Receipts are loaded under the same access.fees flag that sets showFees.
            if (access.fees) launch { loadFeeReceipts() }
        }
    }

    /**
     * Fills the registration template by plain text replacement and returns an empty string until
     * the profile has loaded. For example, batches "A" and "B" become "A, B", and DATE becomes
     * today's date in DD_MMM_YYYY format.
     */
    internal fun getRegistrationFormTextContent(): String {
        val student = currentState.student ?: return ""
        return sharePref.smsTemplate.registration
            .replace("STUDENT_NAME", student.name)
            .replace("BATCH_NAME", currentState.batchList.joinToString(", ") { it.batchName })
            .replace("DATE", newLocalDate().getStringFromDate(DateFormat.DD_MMM_YYYY))
            .replace("INSTITUTE_NAME", sharePref.currentUser.adminData?.instituteName ?: "")
    }
}
