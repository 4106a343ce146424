/*
 * Defines the Room table row linking a batch, an optional section, a subject and a staff member,
 * keyed by a caller-supplied id.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "BatchSubjectAssignment")
data class BatchSubjectAssignmentEntity(
    @PrimaryKey(autoGenerate = false)
    var batchSubjectAssignmentId: Int,
    var adminId: Int,
    var batchId: Int,
    var sectionId: Int?,
    var subjectId: Int,
    var staffId: Int,
    var periodsPerWeek: Int?,
    var lastModified: Long
)
