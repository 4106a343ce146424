/*
 * Stores each emitted list of lesson plan rows, mapped to items, as the state's range items.
 */
package ui.lessonPlan

import data.localDb.entity.LessonPlanRow
import kotlinx.coroutines.flow.FlowCollector

private class RangeRowsCollector(private val model: LessonPlanViewModel) : FlowCollector<List<LessonPlanRow>> {
    override suspend fun emit(rows: List<LessonPlanRow>) = model.updateState { it.copy(rangeItems = rows.map(model::toItem)) }
}
