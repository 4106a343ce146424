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
    internal val attendanceRepository: StudentAttendanceRepository,
    internal val homeRepository: HomeRepository,
    internal val networkRepository: NetworkRepository,
    internal val navigator: Navigator,
    internal val sharePref: SharePref,
    internal val notificationService: FirebaseNotificationService,
    internal val documentRepository: DocumentRepository,
    internal val growthRepository: GrowthRepository,
) : BaseViewModel<MarkAttendanceUiState>(
    MarkAttendanceUiState(
        batchId = bundle.extractInt("batchId"),
        date = startDate(bundle),
        canEdit = (
            sharePref.isAdmin ||
                sharePref.currentUser.permissions.add.attendance
            ),
        // Seed from the persisted config; enabled when no config is stored.
        remarkEnabled = sharePref.featureConfig?.attendanceRemarkEnabled ?: true,
        sortByName = sharePref.sortStudentsByName,
        section = sharePref.getAttendanceSectionFilter(bundle.extractInt("batchId")).toSectionFilter(),
        tapMode = sharePref.listView("att_tap_mode")
            ?.let { name -> StudentAttendanceStatus.entries.find { it.name == name } }
            ?: StudentAttendanceStatus.Present,
        cornerTap = !CornerPrefs.useList(sharePref),
        // The corner icons stay until corner marks have been saved on ICONS_HIDE_AFTER_DAYS days.
        showCornerIcons = CornerPrefs.savedDays(sharePref).size < AttendanceDraft.ICONS_HIDE_AFTER_DAYS,
    )
) {
    internal val batchId: Int = bundle.extractInt("batchId")

    internal var snackSeq = 0L

    internal val pendingRemarksByDate: MutableMap<LocalDate, Map<Int, String>> = mutableMapOf()

    val interActor: MarkAttendanceInterActor = MarkAttendanceViewModelInterActor(this)

    init {
        startTask(UserTask.MarkAttendance)
        analyticsService.setCurrentScreen("ui2_mark_attendance")
        // Captured once here; later observers keep using this date.
        val today = newLocalDate()

        // Restore a saved draft for this batch and date.
        val restored = AttendanceDraftStore.get(batchId, currentState.date)

        // The hold hint is shown only for the first few sessions.
        val hintShown = sharePref.ui2HoldHintShown
        // The counter stops at 3, so the hint shows on sessions where it read 0, 1 or 2.
        if (hintShown < HOLD_HINT_VISITS) sharePref.ui2HoldHintShown = hintShown + 1

        _uiState.update {
            it.copy(
                draft = restored,
                draftRestored = restored.isNotEmpty(),
                showHoldHint = hintShown < HOLD_HINT_VISITS,
            )
        }

        // In corner mode, open the guide automatically when it should be shown.
        if (currentState.cornerTap &&
            AttendanceDraft.autoGuide(CornerPrefs.guideShown(sharePref), currentState.canEdit)
        ) {
            // The auto-opened guide replaces the hold hint so only one is shown.
            _uiState.update { it.copy(showHoldHint = false, showGuide = true, guideMustFinish = true) }
        }

        // Each observer runs in its own child coroutine, so a collector that never completes does
        // not block the others.
        viewModelScope.launch {
            launch { MarkAttendanceHistoryJob(this@MarkAttendanceViewModel).run() }
            launch { UiStateAttendanceLoader(this@MarkAttendanceViewModel)() }
            launch { SectionsLoader(this@MarkAttendanceViewModel).run() }
            launch { BatchNameLoader(this@MarkAttendanceViewModel)() }
            launch { AbsentStreaksLoader(this@MarkAttendanceViewModel, today).run() }
            launch { BatchesTodayLoader(this@MarkAttendanceViewModel, today).run() }
        }
    }

    /**
     * Sends buffered remarks for [listDate] in the background. Remarks of students already
     * marked Absent or Leave (and not changed in the draft) are upserted and removed from
     * the buffer; the others stay buffered. A failed upsert shows an error toast.
     *
     * @param listDate The date the remarks belong to.
     */
    internal fun sendPendingRemarks(listDate: LocalDate) {
        val state = currentState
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

    internal fun writeChanges() {
        val state = currentState
        val grouped = AttendanceDraft.changes(state.students, state.draft)
        val removals = AttendanceDraft.removals(state.students, state.draft)
        // With nothing changed or removed, no task state or saving flag is touched.
        if (grouped.isEmpty() && removals.isEmpty()) return
        taskSaving(UserTask.MarkAttendance)
        _uiState.update { it.copy(isSaving = true, saveFailed = false, lastSave = null) }
        // Logs counts per status, for example "Present:12, Absent:3".
        track("ui2_attendance_save", grouped.entries.joinToString { "${it.key.name}:${it.value.size}" })
        viewModelScope.launch {
            // Uses the state captured above, so edits made while this save runs are not included.
            // Only the marks that were not written stay in the stored draft.
            writeChanges3(this, state, grouped, removals)
            if (currentState.saveFailed) {
                Toast.show(ToastData(getString(Res.string.mark_attendance_save_failed), ToastType.Error))
            }
        }
    }
}
