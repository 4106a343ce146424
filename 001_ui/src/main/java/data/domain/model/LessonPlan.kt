package data.domain.model

import kotlinx.datetime.LocalDate

/**
 * One day's planned (and then actual) lesson for a class.
 *
 * [actualText]/[classWorkId] default to null and [status] to [LessonPlanStatus.Planned];
 * [movedFromId] links to the plan this one was moved from.
 */
data class LessonPlan(
    val lessonPlanId: Int? = null,
    val batchId: Int,
    val subjectId: Int? = null,
    val staffId: Int? = null,
    val planDate: LocalDate,
    val planText: String,
    val status: LessonPlanStatus = LessonPlanStatus.Planned,
    val actualText: String? = null,
    val classWorkId: Int? = null,
    val movedFromId: Int? = null,
    val createdAt: Long = 0L,
    val lastModified: Long = 0L
)
