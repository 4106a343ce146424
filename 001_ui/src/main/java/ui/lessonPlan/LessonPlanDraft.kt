package ui.lessonPlan

import data.domain.model.LessonPlanStatus
import kotlinx.datetime.LocalDate

/** Editor draft for adding or editing a lesson plan. */
data class LessonPlanDraft(
    val id: Int? = null,
    val date: LocalDate,
    val batchId: Int? = null,
    val subjectId: Int? = null,
    val staffId: Int? = null,
    val planText: String = "",
    val status: LessonPlanStatus = LessonPlanStatus.Planned,
    val actualText: String = "",
    val saveAsClasswork: Boolean = true,
    // Id of the linked classwork entry, and of the plan this one was moved from.
    val classWorkId: Int? = null,
    val movedFromId: Int? = null,
    // Creation timestamp of the plan.
    val createdAt: Long = 0L,
    /** Validation message for the draft; null when there is none. */
    val error: String? = null,
)
