/*
 * Keeps the view model's items in step with the lesson plans of the selected day, clearing
 * isLoading on each result.
 */
package ui.lessonPlan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

suspend fun CoroutineScope.collectLessonPlanDays(model: LessonPlanViewModel) {
    // Writing state here updates uiState again; distinctUntilChanged keeps that from restarting
    // the query, and transformLatest cancels the old day's query when the day changes.
    model.uiState.map { it.day }
        .distinctUntilChanged()
        .transformLatest { day ->
            emitAll(model.dao.collectLessonPlans(day, day, model.scope))
        }
        .collect { rows ->
            model.updateState { it.copy(items = rows.map(model::toItem), isLoading = false) }
        }
}
