package ui.lessonPlan

import data.domain.model.LessonPlanStatus
import kotlinx.datetime.LocalDate

/**
 * Pure, platform-independent weekly-plan rules.
 */
object LessonPlanRules {

    /** Per-day plan-status counters. */
    fun dayCounts(plans: List<LessonPlanItem>): DayCounts = DayCounts(
        total = plans.size,
        done = plans.count { it.status == LessonPlanStatus.Done },
        partly = plans.count { it.status == LessonPlanStatus.Partly },
        notDone = plans.count { it.status == LessonPlanStatus.NotDone },
        open = plans.count { it.status == LessonPlanStatus.Planned },
    )

    /** A plan whose date is today/past yet status is still 'planned'. */
    fun needsUpdate(p: LessonPlanItem, today: LocalDate): Boolean =
        p.status == LessonPlanStatus.Planned && p.date <= today

    /**
     * Per-teacher aggregates. [TeacherPlanStats.notUpdated] counts plans whose date is before
     * [today] and still 'planned'.
     *
     * Sorted by planned desc then name asc.
     */
    fun teacherStats(plans: List<LessonPlanItem>, today: LocalDate): List<TeacherPlanStats> =
        plans.groupBy { it.staffId }
            .map { (staffId, rows) ->
                TeacherPlanStats(
                    staffId = staffId,
                    name = rows.firstNotNullOfOrNull { it.staffName },
                    planned = rows.size,
                    done = rows.count { it.status == LessonPlanStatus.Done },
                    partly = rows.count { it.status == LessonPlanStatus.Partly },
                    notDone = rows.count { it.status == LessonPlanStatus.NotDone },
                    notUpdated = rows.count {
                        // Strictly before today, unlike needsUpdate's <=, so a plan dated today
                        // and still 'planned' needs an update but is not yet counted as pending
                        // here.
                        it.status == LessonPlanStatus.Planned && it.date < today
                    },
                )
            }
            .sortedWith(compareByDescending<TeacherPlanStats> { it.planned }.thenBy { it.name ?: "" })

    /**
     * Names of the given teachers who have no plan that day, deduplicated.
     */
    fun notPlanned(
        teachers: List<Pair<Int, String>>,      // staffId to name
        plansThatDay: List<LessonPlanItem>,
    ): List<String> {
        // Plans without a staffId are dropped and never mark any teacher as planned; the set makes
        // each membership check a hash lookup.
        val planned = plansThatDay.mapNotNull { it.staffId }.toSet()
        // Order follows teachers; distinct works on names, so two unplanned teachers sharing a
        // name appear once, at the first one's position.
        return teachers.filter { it.first !in planned }.map { it.second }.distinct()
    }

    /** Actual takes display precedence over the plan when non-blank. */
    fun actualOrPlan(actual: String?, plan: String): String =
        if (actual.isNullOrBlank()) plan.trim() else actual.trim()
}
