package ui.lessonPlan

import data.domain.model.LessonPlanStatus
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.lp_err_batch
import lorriza.composeapp.generated.resources.lp_err_text
import lorriza.composeapp.generated.resources.lp_moved
import utils.DateFormat
import utils.getStringFromDate

/**
 * Postpone a plan to [date]. For a saved plan the original is closed (Partly stays Partly, anything else
 * becomes NotDone) with its class-work link kept, and a new plan is created on [date]. For an unsaved draft
 * it simply writes [date] as the entry's new date.
 */
internal suspend fun LessonPlanViewModel.moveTo(draft: LessonPlanDraft, date: LocalDate) {
    // Both checks run before isSaving is set, so a rejected draft returns without touching the
    // saving flag.
    if (draft.batchId == null) return draftError(getString(Res.string.lp_err_batch))
    if (draft.planText.isBlank()) return draftError(getString(Res.string.lp_err_text))
    _uiState.update { it.copy(isSaving = true) }
    if (draft.id == null) {
        // Unsaved: just change the date in place.
        val ok = savePlan(draft.copy(date = date), null)
        if (ok) _uiState.update { it.copy(sheet = null, isSaving = false) }
        return
    }
    // Saved: close the original (keeping its class-work link), then create the moved copy.
    val originalStatus = if (draft.status == LessonPlanStatus.Partly) LessonPlanStatus.Partly else LessonPlanStatus.NotDone
    val closed = draft.copy(status = originalStatus)
    // The original is closed first; if that save fails, no moved copy is created.
    if (!savePlan(closed, draft.classWorkId)) return
    // The copy starts without the original's id, status or class-work link, and movedFromId points
    // back to the original.
    val moved = LessonPlanDraft(
        date = date, batchId = draft.batchId, subjectId = draft.subjectId, staffId = draft.staffId,
        planText = draft.planText, movedFromId = draft.id,
    )
    if (!savePlan(moved, null)) return
    track("lesson_plan_moved")
    _uiState.update { it.copy(sheet = null, isSaving = false) }
    // Reached only when both saves succeed.
    Toast.show(ToastData(getString(Res.string.lp_moved, getStringFromDate(date, dateFormat = DateFormat.DD_MMM_YYYY))))
}
