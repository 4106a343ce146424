package ui.lessonPlan

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [LessonPlanUiState] to its teacher days and emits them to the downstream collector.
 */
class LessonPlanViewModel_2_2_invokeSuspend_inlined_map_1_2<T>(private val `$this_unsafeFlow`: FlowCollector<Int?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null or non-LessonPlanUiState value fails this cast and throws.
        `$this_unsafeFlow`.emit((value as LessonPlanUiState).teacherDays)
    }
}
