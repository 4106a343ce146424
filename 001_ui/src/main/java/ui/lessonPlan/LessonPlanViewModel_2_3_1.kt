/*
 * Replaces the UI state's lesson plan items with each emitted row list, mapped through toItem.
 */
package ui.lessonPlan

import data.localDb.entity.LessonPlanRow
import kotlinx.coroutines.flow.FlowCollector

internal class LessonPlanViewModel_2_3_1 constructor(
    private val `this$0`: LessonPlanViewModel
) : FlowCollector<List<LessonPlanRow>> {


    override suspend fun emit(rows: List<LessonPlanRow>) {
        while (true) {
            val prev: LessonPlanUiState  = `this$0`._uiState.value
            val new = prev.copy(
                lessonPlanItems = rows.map { row -> `this$0`.toItem(row)},
            )
            // If another update landed since prev was read, the loop retries from the new state so
            // neither change is lost.
            if (`this$0`._uiState.compareAndSet(prev, new)) {
                return
            }
        }
    }

}
