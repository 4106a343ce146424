/*
 * Streams lesson plan rows over a date window that ends today into the receiving collector.
 */
package ui.lessonPlan

import data.localDb.entity.LessonPlanRow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus

// Rows of the last [days] days, today included.
suspend fun FlowCollector<List<LessonPlanRow>>.collectRangeRows(days: Int, model: LessonPlanViewModel, today: LocalDate) {
    // The start is days - 1 back, so days = 7 covers six earlier days plus today. This call passes
    // null where the day query passes model.scope.
    emitAll(model.dao.collectLessonPlans(today.minus(DatePeriod(days = days - 1)), today, null))
}
