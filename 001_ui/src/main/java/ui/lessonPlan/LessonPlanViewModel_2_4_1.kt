/*
 * Turns each emitted batch list into the UI state's batch options, keeping only Active batches,
 * each as an id-to-name pair.
 */
package ui.lessonPlan

import data.domain.useCaseModel.BatchListItem
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.coroutines.flow.FlowCollector

internal class LessonPlanViewModel_2_4_1 constructor(
    private val `this$0`: LessonPlanViewModel
) : FlowCollector<List<BatchListItem>> {


    override suspend fun emit(list: List<BatchListItem>) {

        while (true) {
            val prev = `this$0`._uiState.value
            val new = prev.copy(
                batchOptions = list
                    .filter { b -> b.batchStatus == ActiveCloseStatus.Active }
                    .map { b -> b.batchId to b.batchName }
            )
            // When compareAndSet fails, another writer changed the state first, so the loop
            // recomputes from the current value; for example, three batches with one not Active
            // yield two options.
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
