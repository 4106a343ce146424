package data.domain.model

import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.LocalDate

/**
 * attendanceId, checkInTime, checkOutTime and remark may be null; the last three default to null when omitted.
 */
data class Attendance(
    var attendanceId:Int?,
    var studentId:Int,
    var batchId: Int,
    var batchStudentRelationId: Int,
    var attendanceStatus: StudentAttendanceStatus,
    var attendanceDate: LocalDate,
    var lastModified:Long,
    var checkInTime: Long? = null,
    var checkOutTime: Long? = null,
    var remark:String? = null
)
