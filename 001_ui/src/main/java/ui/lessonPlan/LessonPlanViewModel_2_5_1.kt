/*
 * Copies each emitted list of lesson plan picks unchanged into the UI state's lessonPlanPicks.
 */
package ui.lessonPlan

import data.localDb.entity.LessonPlanPick
import kotlinx.coroutines.flow.FlowCollector

internal class LessonPlanViewModel_2_5_1 constructor(
    private val `this$0`: LessonPlanViewModel
) : FlowCollector<List<LessonPlanPick>> {


    override suspend fun emit(picks: List<LessonPlanPick>) {
        while (true) {
            val prev = `this$0`._uiState.value
            val new = prev.copy(
                lessonPlanPicks = picks
            )
            // The loop retries until the swap succeeds, so concurrent writes to other fields of
            // the UI state are kept rather than overwritten.
            if (`this$0`._uiState.compareAndSet(
                    prev,
                    new
                )
            ) {
                return
            }
        }
    }


}
