package ui.lessonPlan

import androidx.lifecycle.viewModelScope
import data.domain.model.ClassWork
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.domain.model.LessonPlan
import data.domain.model.LessonPlanStatus
import data.localDb.entity.LessonPlanPick
import data.localDb.entity.LessonPlanRow
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.Status
import database.LocalDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import repository.NetworkRepository
import service.FirebaseNotificationService
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.something_went_wrong
import ui.batch.repository.BatchRepository
import utils.BaseViewModel
import utils.SharePref
import utils.adminData
import utils.batchScopeStaffId
import utils.staffData

/**
 * The Lesson Plan screen: the day / tab view, the plan sheet, and the optional classwork post of a taught
 * lesson. Adding and deleting are gated by the user's classwork permissions; tracking other staff's lessons
 * needs full admin access.
 */
class LessonPlanViewModel(
    localDatabase: LocalDatabase,
    private val networkRepository: NetworkRepository,
    private val batchRepository: BatchRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val notificationService: FirebaseNotificationService,
) : BaseViewModel<LessonPlanUiState>(LessonPlanUiState()) {

    private val dao = localDatabase.databaseDao()

    /** The signed-in account, read synchronously so the initial state is right on first paint. */
    private val user = sharePref.currentUser
    private val admin = sharePref.isAdmin
    private val myStaffId = user.staffData?.staffId

    /**
     * Full admin access passes a null scope to the plan query; anyone else passes their
     * batch-scope staff id, or -1 when they have none.
     */
    private val scope = if (sharePref.hasAdminAccess) null else user.batchScopeStaffId ?: -1

    /** Feature switches from the server, or the institute type's defaults when none are stored. */
    private val type = user.adminData?.instituteType ?: InstituteType.COACHING
    private val config = sharePref.featureConfig ?: FeatureConfig.forType(type)

    /** The UI actions of the lesson plan screen. */
    val interActor = object : LessonPlanInterActor {
        override val navigator = this@LessonPlanViewModel.navigator

        override fun backPress() = navigator.navigate(NavigationCommand.Back)

        // ---- View -------------------------------------------------------------------------------

        override fun setTab(tab: LessonPlanTab) = _uiState.update { it.copy(tab = tab) }

        override fun setDay(day: LocalDate) = _uiState.update { it.copy(day = day) }

        // A negative count steps back. DatePeriod handles month and year ends, so stepping -1 from
        // the first of a month gives the last day of the previous month.
        override fun stepDay(days: Int) = _uiState.update { it.copy(day = it.day.plus(DatePeriod(days = days))) }

        override fun setTeacherDays(days: Int) = _uiState.update { it.copy(teacherDays = days) }

        // ---- Planner ----------------------------------------------------------------------------

        override fun startNew() {
            if (!currentState.canAdd) return
            track("lesson_plan_new")
            val batches = currentState.batches
            _uiState.update {
                it.copy(
                    sheet = LessonPlanDraft(
                        date = it.day,
                        // Preselect the only batch when there is exactly one; otherwise force a pick.
                        batchId = batches.singleOrNull()?.first,
                        // Without tracking the user plans for themselves; with it the sheet starts unassigned.
                        staffId = if (it.canTrack) null else myStaffId,
                    ),
                )
            }
        }

        override fun open(item: LessonPlanItem) = _uiState.update {
            it.copy(
                sheet = LessonPlanDraft(
                    id = item.id,
                    date = item.date,
                    batchId = item.batchId,
                    subjectId = item.subjectId,
                    staffId = item.staffId,
                    planText = item.planText,
                    status = item.status,
                    actualText = item.actualText.orEmpty(),
                    // Already on the wall -> nothing to turn on; otherwise default it on.
                    saveAsClasswork = item.classWorkId == null,
                    classWorkId = item.classWorkId,
                    movedFromId = item.movedFromId,
                    createdAt = item.createdAt,
                ),
            )
        }

        override fun closeSheet() = _uiState.update { it.copy(sheet = null, isSaving = false, deleteAsk = false) }

        /** Applies an edit to the open sheet and clears its message. */
        private fun draft(change: (LessonPlanDraft) -> LessonPlanDraft) =
            _uiState.update { s -> s.sheet?.let { s.copy(sheet = change(it).copy(error = null)) } ?: s }

        override fun draftDate(date: LocalDate) = draft { it.copy(date = date) }

        /**
         * Keeps the subject and the staff pick only while they still belong to the new batch; without tracking
         * the staff pick is always kept.
         */
        override fun draftBatch(batchId: Int) = draft { d ->
            val keepSubject = currentState.subjectsOf(batchId).any { it.id == d.subjectId }
            // A sheet with no staff picked, or one opened by a user without tracking, keeps its
            // staff id. Otherwise the id survives only if that teacher belongs to the new batch.
            val keepStaff = d.staffId == null ||
                !currentState.canTrack ||
                currentState.teachersOf(batchId).any { it.first == d.staffId }
            d.copy(
                batchId = batchId,
                subjectId = if (keepSubject) d.subjectId else null,
                staffId = if (keepStaff) d.staffId else null,
            )
        }

        override fun draftSubject(subjectId: Int?) = draft { it.copy(subjectId = subjectId) }

        // Without tracking, the staff pick cannot be changed and the edit is ignored.
        override fun draftStaff(staffId: Int?) =
            draft { if (currentState.canTrack) it.copy(staffId = staffId) else it }

        override fun draftPlan(text: String) = draft { it.copy(planText = text) }

        override fun draftStatus(status: LessonPlanStatus) = draft { it.copy(status = status) }

        override fun draftActual(text: String) = draft { it.copy(actualText = text) }

        override fun draftSaveAsClasswork(on: Boolean) = draft { it.copy(saveAsClasswork = on) }

        override fun save() {
            val d = currentState.sheet ?: return
            // This checks isSaving, which is set to true only inside the coroutine, and only users
            // who can add may save.
            if (currentState.canAdd && !currentState.isSaving) viewModelScope.launch { this@LessonPlanViewModel.save(d) }
        }

        override fun moveTo(date: LocalDate) {
            val d = currentState.sheet ?: return
            if (currentState.canAdd && !currentState.isSaving) viewModelScope.launch { this@LessonPlanViewModel.moveTo(d, date) }
        }

        override fun askDelete(ask: Boolean) = _uiState.update { it.copy(deleteAsk = ask) }

        override fun delete() {
            val id = currentState.sheet?.id ?: return
            if (!currentState.canDelete) return
            viewModelScope.launch {
                _uiState.update { it.copy(isSaving = true) }
                // Waits for the first result that is not LOADING and ignores later emissions.
                val removed = networkRepository.deleteLessonPlan(id).first { it.status != Status.LOADING }
                if (removed.status == Status.SUCCESS) {
                    // closeSheet also clears isSaving and the delete prompt.
                    closeSheet()
                } else {
                    draftError(removed.message ?: getString(Res.string.something_went_wrong))
                }
            }
        }
    }

    init {
        val p = user.permissions
        val full = sharePref.hasAdminAccess
        // Capture today once so the shown day and the load use the same date.
        val today = currentState.today
        _uiState.update {
            it.copy(
                day = today,
                canAdd = admin || p.add.classWork,
                canDelete = admin || p.delete.classWork,
                canTrack = full,
                myStaffId = myStaffId,
                subjectsOn = config.subjectsEnabled,
                // Classwork posting additionally requires permission to add classwork.
                canSaveClasswork = config.classworkEnabled && (admin || p.add.classWork),
            )
        }
        analyticsService.setCurrentScreen("lesson_plan")

        viewModelScope.launch {
            // Keeps the plan list in step with the local table for as long as the view model
            // lives; writes reach the screen through this query.
            dao.lessonPlanRows(scope).collect { rows ->
                _uiState.update { it.copy(plans = rows.map { row -> row.toItem() }, isLoading = false) }
            }
        }
        viewModelScope.launch {
            // A null scope loads every batch; otherwise only the batches of the staff id in scope.
            // Only active batches are offered, as batchId to batchName pairs.
            val batches = scope?.let { batchRepository.collectBatchesListByStaffId(it) } ?: batchRepository.collectBatchesList()
            batches.collect { list ->
                _uiState.update { s ->
                    s.copy(batches = list.filter { it.batchStatus == ActiveCloseStatus.Active }.map { it.batchId to it.batchName })
                }
            }
        }
        // The sheet's subject and teacher chips, and the names of teachers with no plan today.
        viewModelScope.launch {
            dao.collectAllSubjects().collect { list -> _uiState.update { it.copy(subjects = list.map { s -> LessonPlanPick(s.subjectId, s.batchId, s.name) }) } }
        }
        viewModelScope.launch { dao.collectLessonPlanStaff().collect { staff -> _uiState.update { it.copy(staff = staff) } } }
    }

    /** Shows a message on the open sheet and ends the running save. */
    internal fun draftError(message: String?) =
        _uiState.update { s -> s.copy(sheet = s.sheet?.copy(error = message), isSaving = false) }

    /**
     * Posts the taught lesson on the batch classwork when asked. Returns the classwork id to link, 0 when
     * nothing is posted, or `null` when posting failed (the message is then shown on the sheet). A plan that
     * is already linked returns its id without posting again.
     */
    internal suspend fun saveClassworkIfAsked(d: LessonPlanDraft): Int? {
        // A plan already linked to classwork returns that id before any other check. This holds
        // even when the status has since gone back to Planned.
        d.classWorkId?.let { return it }
        val done = d.status == LessonPlanStatus.Done || d.status == LessonPlanStatus.Partly
        // Posting needs three things: the lesson is Done or Partly, the sheet asks for it, and the
        // state allows it. Without all three the result is 0, which means no link rather than a
        // failure.
        if (!done || !d.saveAsClasswork || !currentState.canSaveClasswork) return 0
        val text = LessonPlanRules.actualOrPlan(d.actualText, d.planText)
        // The picked teacher's name, else the current user's.
        val staffName = d.staffId
            ?.let { id -> currentState.staff.firstOrNull { it.id == id }?.name }
            ?: (user.staffData?.name ?: user.adminData?.name.orEmpty())
        // Posted under the lesson's subject.
        val posted = networkRepository.upsert(
            ClassWork(null, d.batchId!!, text, d.date, staffName, emptyList(), 0L, subjectId = d.subjectId),
        ).first { it.status != Status.LOADING }
        // A success without data falls to the failure branch and shows the message or the generic
        // text.
        return when {
            // Remember the new id so a reattempt links the existing entry rather than posting a duplicate.
            posted.status == Status.SUCCESS && posted.data != null -> posted.data!!.id.also { id ->
                _uiState.update { s -> s.copy(sheet = s.sheet?.copy(classWorkId = id)) }
                // Notify the batch in its own coroutine so the save is not held up.
                val batchName = currentState.batches.firstOrNull { it.first == d.batchId }?.second.orEmpty()
                // The outcome of the notification is ignored. The empty collect only runs the
                // flow; it does not change the save result.
                viewModelScope.launch {
                    notificationService.sendClassworkNotification(
                        sharePref.adminId ?: 0,
                        d.batchId,
                        batchName,
                        text,
                    ).collect { }
                }
            }
            // Keep the sheet open and show why; without a server message the generic one.
            else -> {
                draftError(posted.message ?: getString(Res.string.something_went_wrong))
                null
            }
        }
    }

    /** Upsert the plan, telling the caller whether it saved. */
    internal suspend fun savePlan(d: LessonPlanDraft, classWorkId: Int?): Boolean {
        // A blank actual, or one on a lesson still planned, is not stored.
        val done = d.actualText.trim().takeIf { it.isNotEmpty() && d.status != LessonPlanStatus.Planned }
        val posted = networkRepository.upsert(
            LessonPlan(
                lessonPlanId = d.id,
                batchId = d.batchId!!,
                subjectId = d.subjectId,
                staffId = d.staffId,
                planDate = d.date,
                planText = d.planText.trim(),
                status = d.status,
                actualText = done,
                classWorkId = classWorkId,
                movedFromId = d.movedFromId,
                createdAt = d.createdAt,
            ),
        ).first { it.status != Status.LOADING }
        return when {
            posted.status == Status.SUCCESS -> true
            // Show the server's message, or the generic one.
            else -> {
                draftError(posted.message ?: getString(Res.string.something_went_wrong))
                false
            }
        }
    }

    /** Maps a stored [LessonPlanRow] to the render model; a missing batch name becomes empty. */
    private fun LessonPlanRow.toItem() = LessonPlanItem(
        id = plan.lessonPlanId,
        batchId = plan.batchId,
        batchName = batchName ?: "",
        subjectId = plan.subjectId,
        subjectName = subjectName,
        staffId = plan.staffId,
        staffName = staffName,
        date = plan.planDate,
        planText = plan.planText,
        status = LessonPlanStatus.of(plan.status),
        actualText = plan.actualText,
        classWorkId = plan.classWorkId,
        movedFromId = plan.movedFromId,
        createdAt = plan.createdAt,
    )
}
