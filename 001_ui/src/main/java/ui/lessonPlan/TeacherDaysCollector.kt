package ui.lessonPlan

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [LessonPlanUiState] to its teacher days and emits them to the downstream collector.
 */
class TeacherDaysCollector<T>(private val downstream: FlowCollector<Int?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null or non-LessonPlanUiState value fails this cast and throws.
        downstream.emit((value as LessonPlanUiState).teacherDays)
    }
}
