/*
 * Room row for one student's attendance in one batch on one date, with status, last-modified time
 * and optional check-in, check-out and remark.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.LocalDate

/**
 * Composite indexes match by leftmost columns, so the first also serves lookups by batchId alone
 * or batchId with attendanceDate.
 */
@Entity(
    tableName = "Attendance",
    indices = [
        Index(value = ["batchId", "attendanceDate", "attendanceStatus"]),
        Index(value = ["studentId", "attendanceDate"]),
        Index(value = ["batchStudentRelationId", "attendanceDate"])
    ]
)
data class AttendanceEntity(
    @PrimaryKey(autoGenerate = false)
    var attendanceId: Int?,
    var batchStudentRelationId : Int,
    var studentId : Int,
    var batchId : Int,
    var attendanceStatus: StudentAttendanceStatus,
    var attendanceDate: LocalDate,
    var lastModified : Long,
    var checkInTime : Long? = null,
    var checkOutTime : Long? = null,
    var remark : String? = null
)
