/*
 * Loads lesson plans from today through today plus the UI state's teacherDays, reloading whenever
 * that count changes, and hands each list to LessonPlanViewModel_2_2_3.
 */
package ui.lessonPlan

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus

internal class LessonPlanViewModel_2_2 constructor(
    private val `this$0`: LessonPlanViewModel,
    private val today: LocalDate
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke() {
        // distinctUntilChanged skips state updates that leave teacherDays unchanged, so the query
        // restarts only on a new value; for example, teacherDays 7 queries today through seven
        // days later.
        TeacherDaysFlow(`this$0`.uiState)
            .distinctUntilChanged()
            // Re-collect whenever the teacher days change
            .flatMapLatest { teacherDays ->
                `this$0`.dao.collectLessonPlans(today, today.plus(DatePeriod(days = teacherDays!!)), null)
            }
            .collect(LessonPlanViewModel_2_2_3(`this$0`))
    }
}
