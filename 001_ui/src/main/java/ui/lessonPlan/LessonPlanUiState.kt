/*
 * Immutable screen state for the lesson plan view, starting in a loading state dated today.
 * Derived totals are recomputed from plans through LessonPlanRules on every read, so copies never
 * hold stale counts.
 */
package ui.lessonPlan

import data.localDb.entity.LessonPlanPick
import kotlinx.datetime.LocalDate
import utils.newLocalDate

data class LessonPlanUiState(
    val today: LocalDate = newLocalDate(),
    val day: LocalDate = newLocalDate(),
    val tab: LessonPlanTab = LessonPlanTab.Day,

    val plans: List<LessonPlanItem> = emptyList(),

    val teacherDays: Int = 7,
    val periodPlans: List<LessonPlanItem> = emptyList(),
    val tomorrowPlans: List<LessonPlanItem> = emptyList(),

    val batches: List<Pair<Int, String>> = emptyList(),
    val subjects: List<LessonPlanPick> = emptyList(),
    val staff: List<LessonPlanPick> = emptyList(),

    val isLoading: Boolean = true,
    val canAdd: Boolean = false,
    val canDelete: Boolean = false,
    val canTrack: Boolean = false,
    val myStaffId: Int? = null,
    val subjectsOn: Boolean = false,
    val canSaveClasswork: Boolean = false,

    val sheet: LessonPlanDraft? = null,
    val isSaving: Boolean = false,
    val deleteAsk: Boolean = false,
) {
    val dayCounts: DayCounts get() = LessonPlanRules.dayCounts(plans)
    /**
     * Checks each plan against today, not the selected day.
     */
    val waiting: Int get() = plans.count { LessonPlanRules.needsUpdate(it, today) }

    /**
     * A null batch gives an empty list, so nothing is offered before a batch is chosen.
     */
    fun subjectsOf(batchId: Int?): List<LessonPlanPick> = when (batchId) {
        null -> emptyList()
        else -> subjects.filter { it.batchId == batchId }
    }

    /**
     * A null batchId fails the filter, giving an empty list; distinct drops repeated id and name
     * pairs.
     */
    fun teachersOf(batchId: Int?): List<Pair<Int, String>> =
        staff.filter { batchId != null && it.batchId == batchId }
            .map { it.id to it.name }
            .distinct()

    /**
     * Entries with batchId 0 are left out; someone listed under batches 3 and 5 with the same name
     * appears once.
     */
    val teachersWithBatches: List<Pair<Int, String>> get() =
        staff.filter { it.batchId != 0 }
            .map { it.id to it.name }
            .distinct()
}
