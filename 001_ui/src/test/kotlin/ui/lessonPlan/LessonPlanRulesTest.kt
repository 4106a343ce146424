/*
 * Checks pure LessonPlanRules functions on four hand-built plans around a fixed today. dayCounts
 * runs over all plans, teacherStats groups by staff id, needsUpdate judges one plan, and
 * notPlanned finds staff without a plan today.
 */
package ui.lessonPlan

import data.domain.model.LessonPlanStatus
import kotlinx.datetime.LocalDate
import org.junit.jupiter.api.Test
import kotlin.test.assertEquals

/** Lesson plans: the day's status counts and each teacher's plan-vs-actual. */
class LessonPlanRulesTest {
    private val today = LocalDate(2026, 3, 10)
    /**
     * A staff id gives the teacher name "T" followed by the id; a null id gives a null name.
     */
    private fun plan(id: Int, staff: Int?, date: LocalDate, status: LessonPlanStatus) =
        LessonPlanItem(id, 1, "Ten", null, null, staff, staff?.let { "T$it" }, date, "Fractions", status, null, null, null, 0)

    @Test
    fun `day counts and teacher stats keep planned-past apart from planned-today`() {
        val plans = listOf(
            plan(1, 7, today, LessonPlanStatus.Planned),
            plan(2, 7, LocalDate(2026, 3, 9), LessonPlanStatus.Planned),
            plan(3, 7, LocalDate(2026, 3, 9), LessonPlanStatus.Done),
            plan(4, 8, today, LessonPlanStatus.Partly),
        )
        // Worked: of four plans, one is Done, one Partly, none NotDone, and the two Planned ones
        // count as open, whatever their date.
        assertEquals(DayCounts(total = 4, done = 1, partly = 1, notDone = 0, open = 2), LessonPlanRules.dayCounts(plans))

        val stats = LessonPlanRules.teacherStats(plans, today)
        assertEquals(listOf(7, 8), stats.map { it.staffId })
        // Only the plan dated before today counts as not updated; today's still-planned one needs an update.
        assertEquals(1, stats.first().notUpdated)
        assertEquals(true, LessonPlanRules.needsUpdate(plans.first(), today))
        // Teacher 7's only decided plan is Done, which gives 100 with the Planned ones left out;
        // teacher 8's only plan is Partly, which gives 50.
        assertEquals(100, stats.first().donePercent)
        assertEquals(50, stats.last().donePercent)
        // Staff 9 has no plan today while staff 7 has plan 1, so only "Nine" is listed.
        assertEquals(listOf("Nine"), LessonPlanRules.notPlanned(listOf(7 to "T7", 9 to "Nine"), plans.filter { it.date == today }))
    }
}
