package ui.lessonPlan

import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.lp_err_batch
import lorriza.composeapp.generated.resources.lp_err_text

/** Save one entry together with its class-work, when that is asked for. */
internal suspend fun LessonPlanViewModel.save(draft: LessonPlanDraft) {
    if (draft.batchId == null) return draftError(getString(Res.string.lp_err_batch))
    if (draft.planText.isBlank()) return draftError(getString(Res.string.lp_err_text))
    _uiState.update { it.copy(isSaving = true) }

    // A null result stops the save and the plan is never written; any non-null id, even 0, lets it
    // proceed.
    val classworkId = saveClassworkIfAsked(draft)
    if (classworkId == null) {
        _uiState.update { it.copy(isSaving = false) }
        return
    }
    // Only a positive id is a real class-work link.
    val ok = savePlan(draft, classworkId.takeIf { it > 0 })
    if (!ok) return
    // Tracked only after the plan save succeeds.
    track("lesson_plan_saved", draft.status.name)
    _uiState.update { it.copy(sheet = null, isSaving = false) }
}
