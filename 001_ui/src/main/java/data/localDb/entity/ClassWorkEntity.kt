/*
 * Room entity for the ClassWork table, one row per class work item; classWorkId is never generated
 * by Room and must come from the caller.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.domain.model.AttachmentFileInfo
import kotlinx.datetime.LocalDate

/**
 * Room can store date and attachmentFileIds only through type converters registered on the
 * database, because neither type is a native column type.
 */
@Entity(tableName = "ClassWork")
data class ClassWorkEntity(
    @PrimaryKey(autoGenerate = false)
    var classWorkId: Int?,
    var batchId: Int,
    var classWorkInfo: String,
    var date: LocalDate,
    var teacherName: String,
    var attachmentFileIds: List<AttachmentFileInfo>? = null,
    var lastModified: Long,
    var subjectId: Int? = null
)
