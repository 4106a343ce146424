/*
 * Launches each lesson plan load as a separate coroutine in the caller's scope, so the loads run
 * at the same time and none waits for another.
 */
package ui.lessonPlan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

internal fun CoroutineScope.loadLessonPlan(
    viewModel: LessonPlanViewModel,
    full: Boolean,
    today: LocalDate,
) {
    launch { viewModel.loadLessonPlanPart1() }

    // Parts 2 and 3 take today's date and run only on a full load.
    if (full) {
        launch { viewModel.loadLessonPlanPart2(today) }
        launch { viewModel.loadLessonPlanPart3(today) }
    }

    launch { viewModel.loadLessonPlanPart4() }

    // Keeps collecting until the scope is cancelled, copying each new list into the UI state.
    launch {
        viewModel.dao.collectLessonPlanSubjects().collect { subjects ->
            viewModel._uiState.update {
                it.copy(lessonPlanSubjects = subjects)
            }
        }
    }

    launch {
        viewModel.dao.collectLessonPlanStaff().collect { staff ->
            viewModel._uiState.update {
                it.copy(lessonPlanStaff = staff)
            }
        }
    }

}
