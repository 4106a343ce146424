/*
 * Maps one row of the Room table OnlineLecture, keyed by lectureId, which the caller must supply
 * because autoGenerate is off.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * batchId, studentId, actual start and end times and cancelledReason may be null. externalUrl and
 * externalProvider default to null, so constructor calls can leave them out.
 */
@Entity(tableName = "OnlineLecture")
data class OnlineLectureEntity(
    @PrimaryKey(autoGenerate = false)
    var lectureId: Int?,
    var adminId: Int,
    var teacherId: Int,
    var teacherName: String,
    var batchId: Int?,
    var studentId: Int?,
    var title: String,
    var description: String?,
    var type: String,
    var scheduledAt: Long,
    var estimatedDuration: Int,
    var status: String,
    var roomName: String,
    var actualStartAt: Long?,
    var actualEndAt: Long?,
    var cancelledReason: String?,
    var originalScheduledAt: Long?,
    var createdAt: Long,
    var updatedAt: Long,
    var lastModified: Long,
    var externalUrl: String? = null,
    var externalProvider: String? = null
)
