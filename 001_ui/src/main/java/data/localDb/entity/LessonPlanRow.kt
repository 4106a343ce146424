/*
 * Embeds the lesson plan's columns beside nullable batch, subject and staff names.
 */
package data.localDb.entity

import androidx.room.Embedded

data class LessonPlanRow(
    @Embedded val plan: LessonPlanEntity,
    val batchName: String?,
    val subjectName: String?,
    val staffName: String?
)
