package ui.lessonPlan

import data.domain.model.LessonPlanStatus
import kotlinx.datetime.LocalDate

/**
 * A single lesson plan entry together with the display names of its batch, subject and staff.
 */
data class LessonPlanItem(
    val id: Int,
    val batchId: Int,
    val batchName: String,
    val subjectId: Int?,
    val subjectName: String?,
    val staffId: Int?,
    val staffName: String?,
    val date: LocalDate,
    val planText: String,
    val status: LessonPlanStatus,
    val actualText: String?,
    val classWorkId: Int?,
    val movedFromId: Int?,
    val createdAt: Long
)
