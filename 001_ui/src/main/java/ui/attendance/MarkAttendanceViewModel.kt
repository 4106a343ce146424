package ui.attendance

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.localDb.enumPackage.StudentAttendanceStatus
import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

import navigation.Navigator

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import repository.DocumentRepository
import repository.GrowthRepository
import repository.NetworkRepository
import repository.UserTask

import service.FirebaseNotificationService

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.att_remark_failed
import lorriza.composeapp.generated.resources.mark_attendance_save_failed

import ui.attendance.repository.StudentAttendanceRepository
import ui.common.toSectionFilter
import ui.home.repository.HomeRepository

import utils.BaseViewModel
import utils.SharePref
import utils.extractInt
import utils.newLocalDate

@StabilityInferred(parameters = 0)
class MarkAttendanceViewModel(
    bundle: SavedState?,
    private val attendanceRepository: StudentAttendanceRepository,
    private val homeRepository: HomeRepository,
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val notificationService: FirebaseNotificationService,
    private val documentRepository: DocumentRepository,
    private val growthRepository: GrowthRepository,
) : BaseViewModel<MarkAttendanceUiState>(
    MarkAttendanceUiState(
        batchId = bundle.extractInt("batchId"),
        date = startDate(bundle),
        canEdit = (
            sharePref.isAdmin() ||
                sharePref.currentUser.permissions.add.attendance
            ),
        // Seed from the persisted config; enabled when no config is stored.
        remarkEnabled = sharePref.featureConfig?.attendanceRemarkEnabled ?: true,
        sortByName = sharePref.sortStudentsByName,
        sectionFilter = toSectionFilter(sharePref.getAttendanceSectionFilter(bundle.extractInt("batchId"))),
        tapMode = sharePref.listView("att_tap_mode")
            ?.let { name -> StudentAttendanceStatus.entries.find { it.name == name } }
            ?: StudentAttendanceStatus.Present,
        showGrid = !CornerPrefs.useList(sharePref),
    )
) {
    private val batchId: Int = bundle.extractInt("batchId")

    private var snackSeq = 0L

    private val pendingRemarksByDate: MutableMap<LocalDate, MutableMap<Int, String>> = mutableMapOf()

    val interActor: MarkAttendanceInterActor = object : MarkAttendanceInterActor {}

    init {
        startTask(UserTask.MarkAttendance)
        getAnalyticsService().setCurrentScreen("ui2_mark_attendance")
        // Captured once here; later observers keep using this date.
        val today = newLocalDate()

        // Restore a saved draft for this batch and date.
        val restored = AttendanceDraftStore.get(batchId, getCurrentState().date)

        // The hold hint is shown only for the first few sessions.
        val hintShown = sharePref.ui2HoldHintShown
        // The counter stops at 3, so the hint shows on sessions where it read 0, 1 or 2.
        if (hintShown < 3) sharePref.ui2HoldHintShown = hintShown + 1

        _uiState.update {
            it.copy(
                draft = restored,
                hasDraft = restored.isNotEmpty(),
                showHoldHint = hintShown < 3,
            )
        }

        // In corner mode, open the guide automatically when it should be shown.
        if (getCurrentState().cornerTap &&
            AttendanceDraft.autoGuide(CornerPrefs.guideShown(sharePref), getCurrentState().canEdit)
        ) {
            // The auto-opened guide replaces the hold hint so only one is shown.
            _uiState.update { it.copy(showHoldHint = false, showSnapGuide = true, snapGuideAuto = true) }
        }

        // Each observer runs in its own child coroutine, so a collector that never completes does
        // not block the others.
        viewModelScope.launch {
            launch {
                observeState1().collect { attendances ->
                    _uiState.update { it.copy(attendances = attendances) }
                }
            }
            launch { observeState2() }
            launch { observeState3() }
            launch { observeState4() }
            launch { observeState5(today) }
            launch { observeState6(today) }
        }
    }

    /**
     * Sends buffered remarks for [listDate] in the background. Remarks of students already
     * marked Absent or Leave (and not changed in the draft) are upserted and removed from
     * the buffer; the others stay buffered. A failed upsert shows an error toast.
     *
     * @param listDate The date the remarks belong to.
     */
    private fun sendPendingRemarks(listDate: LocalDate) {
        val state = getCurrentState()
        // Remarks belong to the date on screen. A call for any other date sends nothing.
        if (listDate != state.date) return
        val pending = state.pendingRemarks
        if (pending.isEmpty()) return
        val ready = state.students.filter {
            // A remark needs an existing attendance row, so only saved Absent or Leave students
            // with no unsaved draft change qualify. The rest stay buffered for a later call.
            it.batchStudentRelationId in pending &&
                it.batchStudentRelationId !in state.draft &&
                it.attendanceId != null &&
                (it.attendanceStatus == StudentAttendanceStatus.Absent ||
                    it.attendanceStatus == StudentAttendanceStatus.Leave)
        }
        if (ready.isEmpty()) return
        // getValue cannot throw here, because the filter above kept only students whose id is in
        // the buffer.
        val sent = ready.associate { it.batchStudentRelationId to pending.getValue(it.batchStudentRelationId) }
        // Sent keys leave the buffer before any upload starts, so a second call while uploads are
        // running cannot send the same remark twice. A failed upload is not put back.
        _uiState.update { it.copy(pendingRemarks = it.pendingRemarks - sent.keys) }
        ready.forEach { student ->
            viewModelScope.launch {
                val result = networkRepository
                    .upsertAttendanceRemark(student.attendanceId!!, sent.getValue(student.batchStudentRelationId))
                    .first { it.status != Status.LOADING }
                if (result.status == Status.SUCCESS) return@launch
                Toast.show(ToastData(getString(Res.string.att_remark_failed), ToastType.Error))
            }
        }
    }

    private fun writeChanges() {
        val state = getCurrentState()
        val grouped = AttendanceDraft.changes(state.students, state.draft)
        val removals = AttendanceDraft.removals(state.students, state.draft)
        // With nothing changed or removed, no task state or saving flag is touched.
        if (grouped.isEmpty() && removals.isEmpty()) return
        taskSaving(UserTask.MarkAttendance)
        _uiState.update { it.copy(isSaving = true, saveError = null, saveDone = false) }
        // Logs counts per status, for example "Present:12, Absent:3".
        track("ui2_attendance_save", grouped.entries.joinToString { "${it.key.name}:${it.value.size}" })
        viewModelScope.launch {
            // Uses the state captured above, so edits made while this save runs are not included.
            val saved = attendanceRepository.saveAttendance(state.batchId, state.date, grouped, removals)
            if (!saved) {
                _uiState.update { it.copy(isSaving = false) }
                taskError(UserTask.MarkAttendance, "attendance save failed")
                track("ui2_attendance_save_fail")
                Toast.show(ToastData(getString(Res.string.mark_attendance_save_failed), ToastType.Error))
            } else {
                // The stored draft is cleared only after a successful save. On failure it stays
                // and can be restored next time.
                AttendanceDraftStore.clear(batchId)
                taskComplete(UserTask.MarkAttendance)
                track("ui2_attendance_save_ok")
                _uiState.update { it.copy(isSaving = false, showAttendanceSubmittedSheet = true) }
            }
        }
    }
}
