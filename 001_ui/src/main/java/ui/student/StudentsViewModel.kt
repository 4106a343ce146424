/*
 * Keeps the student list screen's state and feeds its data sources into it. On creation it reads
 * preferences and permissions into the first state, consumes one-shot navigation requests that
 * reshape the filter, and starts collectors for students, batches, optional custom fields,
 * connected students and, with fee access, dues. Filter and message edits pass through transform
 * helpers that update the shared state atomically. When the list helper is on, stored job ids are
 * filtered against the current time and the rest are watched through one replaceable job.
 */
package ui.student

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import navigation.Navigator
import repository.GrowthRepository
import repository.NetworkRepository
import repository.StudentListHelpRepository
import ui.batch.repository.BatchRepository
import ui.dueFee.repository.DueFeeRepository
import ui.home.ListBatchRequest
import ui.home.homeAccess
import ui.kit.MessageDraft
import ui.student.listhelp.StudentListHelpRules
import ui.student.model.StudentShortBy
import ui.student.model.studentSortBy
import ui.student.repository.StudentRepository
import ui.student.repository.model.StudentSearchItem
import utils.BaseViewModel
import utils.SharePref

class StudentsViewModel(
    internal val studentRepository: StudentRepository,
    internal val batchRepository: BatchRepository,
    internal val dueFeeRepository: DueFeeRepository,
    internal val growthRepository: GrowthRepository,
    internal val bulkActions: StudentBulkActions,
    internal val navigator: Navigator,
    internal val sharePref: SharePref,
    internal val networkRepository: NetworkRepository,
    internal val listHelp: StudentListHelpRepository,
) : BaseViewModel<StudentsUiState>(StudentsUiState()) {
    /**
     * Read once at construction, so fee visibility and whether dues are collected reflect access
     * at that moment only.
     */
    private val access = sharePref.homeAccess()

    // The student-list helper needs the feature flag and either admin rights
    // or permission to add students.
    private val listHelpOn = sharePref.featureConfig?.studentListHelpEnabled == true &&
        (sharePref.isAdmin || sharePref.currentUser.permissions.add.student)
    /**
     * Holds the running list-helper collection so a refresh can cancel it before starting another.
     */
    private var listJob: Job? = null
    /**
     * Built before the init block runs, so it receives this view model before the initial state is
     * filled in.
     */
    val interActor: StudentsInterActor = StudentsViewModelInterActor(this)

    init {
        analyticsService.setCurrentScreen("ui2_students")

        // Apply a pending batch request once, then clear it so it isn't
        // applied again.
        viewModelScope.launch {
            ListBatchRequest.students.collect { batchId ->
                if (batchId == null) return@collect
                // Reset to null so the request is consumed and the null that follows is skipped by
                // the check above.
                ListBatchRequest.students.value = null
                // Choosing one batch also forces current members and turns off the unassigned-only
                // view, overriding whatever was set.
                updateFilter {
                    it.copy(
                        batchIds = setOf(batchId),
                        stint = BatchStint.Current,
                        onlyUnassigned = false,
                    )
                }
            }
        }
        viewModelScope.launch {
            ListBatchRequest.studentsNoApp.collect { sweep ->
                if (!sweep) return@collect
                // Reset to false so the flag behaves as a one-shot trigger.
                ListBatchRequest.studentsNoApp.value = false
                // Narrow the list to students who have not signed into the app.
                updateFilter { it.copy(onlyNoApp = true) }
            }
        }
        _uiState.update {
            it.copy(
                canAdd = sharePref.isAdmin ||
                    sharePref.currentUser.permissions.add.student,
                showFees = access.fees,
                sort = if (sharePref.studentSortBy() == StudentShortBy.RollNumber) {
                    StudentSort.Roll
                } else {
                    StudentSort.Name
                },
                grouped = sharePref.isStudentListGrouped,
                listHelpOn = listHelpOn,
                listHelpDismissed = sharePref.studentListHelpDismissed,
            )
        }
        // Each collector runs as its own child coroutine, so one endless stream does not hold up
        // the others; all stop with viewModelScope.
        viewModelScope.launch {
            launch { collectStudents() }
            launch { collectBatches() }
            // The config is read once here; a later change neither starts nor stops the field
            // collector.
            val config = sharePref.featureConfig
            val filterFields = config?.studentFilterFields.orEmpty()
            // Only the configured fields are offered in the filter.
            if (config?.customFieldsEnabled == true && filterFields.isNotEmpty()) {
                launch { collectStudentFields(filterFields) }
            }
            launch { collectConnectedStudents() }
            // The dues are only observed for users with fee access.
            if (access.fees) launch { collectDueFeeItems() }
        }
        // Runs after the state already carries listHelpOn.
        refreshListJobs()
    }

    /**
     * Returns at once when the helper is off; otherwise it keeps the stored job ids that
     * StudentListHelpRules.recent accepts for the current epoch second, then either clears the
     * shown job or restarts collection of the helper's list.
     */
    internal fun refreshListJobs() {
        if (!listHelpOn) return
        val now = Clock.System.now().epochSeconds
        val recent = StudentListHelpRules.recent(sharePref.studentListJobs, now)
        // Writes the preference only when something was dropped.
        if (recent.size != sharePref.studentListJobs.size) {
            sharePref.studentListJobs = recent
        }
        if (recent.isEmpty()) {
            // With nothing pending, any running collection is stopped and the shown job removed.
            listJob?.cancel()
            _uiState.update { it.copy(listJob = null) }
            return
        }
        // Cancelling first keeps at most one collection alive across repeated calls.
        listJob?.cancel()
        listJob = viewModelScope.launch {
            listHelp.list().collect(ListJobsRefreshCollector(recent, this@StudentsViewModel))
        }
    }

    // Resolved against the roster the screen already shows; ids of students
    // no longer listed are dropped.
    internal fun studentsOf(studentIds: List<Int>): List<StudentSearchItem> {
        // Output follows the order of studentIds and repeats an item for a repeated id; for
        // example [9, 3, 9] against students 3 and 9 gives three items.
        val byId = currentState.students.associateBy { it.studentId }
        return studentIds.mapNotNull { byId[it] }
    }

    internal fun forgetListJob(id: Int) {
        // Removing an id that is not stored leaves the value unchanged.
        sharePref.studentListJobs = sharePref.studentListJobs - id
    }

    internal fun updateFilter(transform: (StudentFilter) -> StudentFilter) {
        // The transform runs inside the atomic update and may run again if the state changes
        // concurrently, so it should have no side effects.
        _uiState.update { it.copy(filter = transform(it.filter)) }
    }

    internal fun updateMessage(transform: (MessageDraft) -> MessageDraft) {
        // When no draft exists the transform is skipped and the message stays null.
        _uiState.update { it.copy(message = it.message?.let(transform)) }
    }
}
