/*
 * Exposes the teacherDays of each UI state emitted by the wrapped flow, through
 * TeacherDaysCollector.
 */
package ui.lessonPlan

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TeacherDaysFlow(private val uiStates: Flow<LessonPlanUiState?>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        uiStates.collect(TeacherDaysCollector<LessonPlanUiState?>(collector))
    }
}
