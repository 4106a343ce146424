/*
 * Room row linking a student to a batch from joinDate to an optional endDate; separate indexes
 * serve lookups by batch or by student.
 */
package data.localDb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

@Entity(
    tableName = "BatchStudentRelation",
    indices = [
        Index(value = ["batchId"]),
        Index(value = ["studentId"])
    ]
)
/**
 * Column default 0 applies when SQL omits duplicateOk; the Kotlin default only covers objects
 * built in code.
 */
data class BatchStudentRelationEntity(
    @PrimaryKey(autoGenerate = false)
    var batchStudentRelationId: Int?,
    var batchId: Int,
    var studentId: Int,
    var joinDate: LocalDate,
    var endDate: LocalDate? = null,
    var sectionId: Int? = null,
    var lastModified: Long,
    @ColumnInfo(defaultValue = "0")
    var duplicateOk: Boolean = false,
)
