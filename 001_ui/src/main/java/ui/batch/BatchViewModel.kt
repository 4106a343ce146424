package ui.batch

import androidx.lifecycle.viewModelScope
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import repository.DocumentRepository
import repository.NetworkRepository
import repository.TimetableRepository
import ui.attendance.tab.AttendanceRepository
import ui.batch.repository.BatchRepository
import ui.dueFee.repository.DueFeeRepository
import ui.home.homeAccess
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref
import utils.adminData
import utils.getParamExtractor
import androidx.savedstate.SavedState

class BatchViewModel(
    bundle: SavedState?,
    internal val batchRepository: BatchRepository,
    internal val networkRepository: NetworkRepository,
    internal val documentRepository: DocumentRepository,
    internal val navigator: Navigator,
    sharePref: SharePref,
    internal val studentRepository: StudentRepository,
    internal val attendanceRepository: AttendanceRepository,
    internal val timetableRepository: TimetableRepository,
    internal val staffRepository: StaffRepository,
    internal val dueFeeRepository: DueFeeRepository,
) : BaseViewModel<BatchUiState>(
    initialState = BatchUiState(
        isAdmin = sharePref.isAdmin,
        permissions = sharePref.currentUser.permissions
    )
) {
    /**
     * Construction fails here if the bundle is null or has no "batchId"; every collector below
     * depends on this id.
     */
    internal val batchId: Int = bundle?.getParamExtractor()?.getRequiredInt("batchId")
        ?: throw Exception("Batch Id Required!!!")
    /**
     * Any failure while reading "openReport" is swallowed, so a missing or unreadable value, or
     * any value other than 1, means false.
     */
    private val openReport = runCatching {
        bundle?.getParamExtractor()?.getInt("openReport", 0) == 1
    }.getOrDefault(false)
    /**
     * Declared before the init block so it is ready when init calls openDownload.
     */
    val interActor: BatchInterActor = BatchInterActorImpl(this, sharePref)

    init {
        // Initialize featureConfig; use current user instituteType as fallback
        val cfg = sharePref.featureConfig
            ?: FeatureConfig.forType(sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING)

        val homeAccess = sharePref.homeAccess()
        val isAdmin    = sharePref.isAdmin
        val p          = sharePref.currentUser.permissions

        // Admin rights bypass permission checks but not home access: the fee, attendance, homework
        // and classwork flags always require the matching homeAccess switch.
        _uiState.update { state ->
            state.copy(
                featureConfig = cfg,
                canAddFee           = isAdmin || p.add.fee,
                // Home access
                canSeeFees          = homeAccess.fees,
                canSeeAttendance    = homeAccess.attendance,
                canSeeStudents      = isAdmin || p.view.student,
                canSeeStaff         = isAdmin || p.view.staff,
                canSeeHomework      = homeAccess.homework,
                canSeeClasswork     = homeAccess.classwork,
                canAddAttendance    = homeAccess.attendance && (isAdmin || p.add.attendance),
                canRecordPayment    = homeAccess.fees && (isAdmin || p.add.fee),
                canAddWork          = (homeAccess.homework && (isAdmin || p.add.homeWork)) ||
                                      (homeAccess.classwork && (isAdmin || p.add.classWork)),
                canEditBatch        = isAdmin || p.add.batches,
                canDeleteBatch      = isAdmin || p.delete.batches,
                canAddStudent       = isAdmin || p.add.student,
                // Show Timetable tab if enabled
                canSeeTimetable     = cfg.timetableEnabled && cfg.subjectsEnabled,
                // Managing assignments also needs batch add permission
                canManageTimetable  = cfg.timetableEnabled && cfg.subjectsEnabled && (isAdmin || p.add.batches)
            )
        }
        analyticsService.setCurrentScreen("ui2_batch")

        // Same rule as canEditBatch, so only users who may edit the batch get the report opened
        // automatically.
        if (openReport && (sharePref.isAdmin || sharePref.currentUser.permissions.add.batches)) {
            interActor.openDownload(true)
        }
        // Each section is observed in its own child coroutine
        viewModelScope.launch {
            /* Batch Section */
            launch {
                // These children share one regular parent Job, so an exception thrown by any
                // collector cancels all its sibling sections; all of them stop when viewModelScope
                // is cleared.
                batchRepository.collectBatchDisplaySummery(batchId).collect { data ->
                    _uiState.update { it.copy(batchSummery = data) }
                }
            }

            launch { observeSection2() }

            launch { observeSection3() }

            launch { observeSection4() }
            launch { observeSection5() }

            launch { observeSection6() }

            launch { observeSection7() }

            /* Timetable Section */
            if (currentState.timetableOn) {
                // timetableOn is read once at init, so if it turns on later, these timetable
                // collectors are never started.
                launch { observeSection8() }
                launch { observeSection9() }
                launch {
                    timetableRepository.collectAssignmentsForBatch(batchId).collect { assignments ->
                        _uiState.update { it.copy(timetableAssignments = assignments) }
                    }
                }
            }

            launch { observeSection11() }

            launch { observeSection12() }

            launch { observeSection13(sharePref) }

            launch { observeSection14() }

            launch { observeSection15() }

            launch { observeSection16() }

            launch { observeSection17() }

            launch { observeSection18() }
        }
    }
}
