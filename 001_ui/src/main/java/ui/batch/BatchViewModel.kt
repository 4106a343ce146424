/*
 * Builds the state of one batch's screen. It reads the batch id from the saved arguments, then
 * derives visibility and permission flags from shared preferences and the feature config. After
 * that it starts child coroutines under viewModelScope that each feed one data source into
 * _uiState through update. The helper loaders, runners and collectors receive this view model and
 * write to the same state. The attendance chart is driven by the state's own attendanceChartMonth,
 * so changing that month reruns its transform. Timetable streams are started only when timetableOn
 * is already set during init.
 */
package ui.batch

import androidx.lifecycle.viewModelScope
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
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
        staffPermission = sharePref.currentUser.permissions
    )
) {
    /**
     * A null bundle or a missing "batchId" both end in an exception here, so the view model cannot
     * be built without a batch id.
     */
    internal val batchId: Int = bundle?.getParamExtractor()?.getRequiredInt("batchId")
        ?: throw Exception("Batch Id Required!!!")
    /**
     * Any failure while reading "openReport" falls back to false, and only the value 1 counts as
     * true.
     */
    private val openReport = runCatching {
        bundle?.getParamExtractor()?.getInt("openReport", 0) == 1
    }.getOrDefault(false)
    /**
     * Because this is declared above init, interActor already exists when init may call
     * openDownload on it.
     */
    val interActor: BatchInterActor = BatchViewModelInterActor(this, sharePref)

    /**
     * Flags are computed once from a single snapshot of preferences and permissions, so they do
     * not follow later permission changes.
     */
    init {
        // Initialize featureConfig; use current user instituteType as fallback
        val cfg = sharePref.featureConfig
            ?: FeatureConfig.forType(sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING)

        // Most "show" flags depend on homeAccess alone, while the "can" flags also need admin
        // rights or the matching add or delete permission. For example, a non-admin with
        // attendance access but without p.add.attendance gets showAttendance true and canMark
        // false.
        val homeAccess = sharePref.homeAccess()
        val isAdmin    = sharePref.isAdmin
        val p          = sharePref.currentUser.permissions

        // The copy keeps isAdmin and staffPermission from the initial state and fills in only the
        // derived fields.
        _uiState.update { state ->
            state.copy(
                featureConfig = cfg,
                canStopFees         = isAdmin || p.add.fee,
                // Home access
                showFees            = homeAccess.fees,
                showAttendance      = homeAccess.attendance,
                showStudents        = isAdmin || p.view.student,
                showStaff           = isAdmin || p.view.staff,
                showHomework        = homeAccess.homework,
                showClasswork       = homeAccess.classwork,
                canMark             = homeAccess.attendance && (isAdmin || p.add.attendance),
                canCollect          = homeAccess.fees && (isAdmin || p.add.fee),
                canGiveWork         = (homeAccess.homework && (isAdmin || p.add.homeWork)) ||
                                      (homeAccess.classwork && (isAdmin || p.add.classWork)),
                canEdit             = isAdmin || p.add.batches,
                canDelete           = isAdmin || p.delete.batches,
                canAddStudent       = isAdmin || p.add.student,
                // Show Timetable tab if enabled
                timetableOn         = cfg.timetableEnabled && cfg.subjectsEnabled,
                // Managing assignments also needs batch add permission
                canTimetable        = cfg.timetableEnabled && cfg.subjectsEnabled && (isAdmin || p.add.batches)
            )
        }
        analyticsService.setCurrentScreen("ui2_batch")

        // The report download opens only when the arguments asked for it and the user is an admin
        // or holds the add-batches permission.
        if (openReport && (sharePref.isAdmin || sharePref.currentUser.permissions.add.batches)) {
            interActor.openDownload(true)
        }
        // Each section is observed in its own child coroutine
        viewModelScope.launch {
            /* Batch Section */
            launch {
                batchRepository.collectBatchDisplaySummery(batchId).collect { data ->
                    _uiState.update { it.copy(batchDisplaySummeryModel = data) }
                }
            }

            launch { BatchEntityLoader(this@BatchViewModel).load() }
            launch { collectClassWorkCountByBatch() }
            launch { collectHomeWorkCountByBatch() }
            launch { StaffItemsCollection(this@BatchViewModel).collect() }
            launch {
                // With distinctUntilChanged, only a real change of month restarts the chart.
                // transformLatest then cancels any transform still running for the previous month.
                uiState.map { it.attendanceChartMonth }.distinctUntilChanged()
                    .transformLatest { AttendanceChartTransform(this@BatchViewModel).transform(this, it) }
                    .collect(AttendanceChartCollector(this@BatchViewModel))
            }
            launch { FeeSummaryWatcher(this@BatchViewModel).watch() }

            /* Timetable Section */
            if (currentState.timetableOn) {
                // currentState is read once at this point, so turning timetableOn on or off later
                // will neither start nor stop these collectors.
                launch {
                    // When a new list of periods arrives, transformLatest cancels the slot
                    // conversion still working on the older list.
                    timetableRepository.collectPeriodsForBatch(batchId)
                        .transformLatest { transformPeriodsToSlots(this, it) }
                        .collect(PeriodsAndSlotsCollector(this@BatchViewModel))
                }
                launch { observeSubjects() }
                launch {
                    timetableRepository.collectAssignmentsForBatch(batchId).collect { assignments ->
                        _uiState.update { it.copy(assignments = assignments) }
                    }
                }
            }

            launch { MonthlyFeeRunner(this@BatchViewModel).run() }
            launch { StaffCollectionRunner(this@BatchViewModel).run() }
            launch { DueFeesCollection(this@BatchViewModel).collect() }
            launch { StudentsRunner(sharePref, this@BatchViewModel).run() }
            launch { BatchDayRunner(this@BatchViewModel).run() }
            launch { collectBatchFeePlan() }
            launch { collectAttendanceForMonth() }
        }
    }
}
