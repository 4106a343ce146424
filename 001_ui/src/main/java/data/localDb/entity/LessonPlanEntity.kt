/*
 * Defines the Room row for one planned lesson of a batch on a given date.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

/**
 * Callers supply the lessonPlanId key; the optional subject, staff, class work and earlier-plan
 * links default to null, and status defaults to 0.
 */
@Entity(tableName = "LessonPlan")
data class LessonPlanEntity(
    @PrimaryKey(autoGenerate = false) val lessonPlanId: Int,
    val batchId: Int,
    val subjectId: Int? = null,
    val staffId: Int? = null,
    val planDate: LocalDate,
    val planText: String,
    val status: Int = 0,
    val actualText: String? = null,
    val classWorkId: Int? = null,
    val movedFromId: Int? = null,
    val createdAt: Long,
    val lastModified: Long
)
