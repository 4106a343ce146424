/*
 * Collects lesson plans for the day after today only, passing each emitted list to
 * LessonPlanViewModel_2_3_1 to store in the UI state.
 */
package ui.lessonPlan

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus

internal class LessonPlanViewModel_2_3 constructor(
    private val today: LocalDate,
    private val `this$0`: LessonPlanViewModel
) {

    suspend operator fun invoke() {


        val tomorrow = today.plus(DatePeriod(days = 1))
        `this$0`.dao.collectLessonPlans(tomorrow, tomorrow, null)
            .collect(LessonPlanViewModel_2_3_1(`this$0`))
    }
}
