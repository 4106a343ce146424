package ui.lessonPlan

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect subscribes to uiState afresh and emits only its teacherDays.
 */
class LessonPlanViewModel_2_2_invokeSuspend_inlined_map_1(private val `$this_unsafeFlow`: Flow<LessonPlanUiState?>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        `$this_unsafeFlow`.collect(LessonPlanViewModel_2_2_invokeSuspend_inlined_map_1_2<LessonPlanUiState?>(collector))
    }
}
