/*
 * Holds one student's attendance entry for a batch on a date, serialized with
 * kotlinx.serialization under JSON keys identical to the property names.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the check-in time, check-out time and remark have defaults, so only those keys may be
 * absent when decoding, and they then read as null.
 */
@Serializable
data class AttendanceDto(
    @SerialName("attendanceId")
    var attendanceId: Int?,
    @SerialName("studentId")
    var studentId: Int,
    @SerialName("batchId")
    var batchId: Int,
    @SerialName("batchStudentRelationId")
    var batchStudentRelationId: Int,
    @SerialName("attendanceStatus")
    var attendanceStatus: Int,
    @SerialName("attendanceDate")
    var attendanceDate: String,
    @SerialName("lastModified")
    var lastModified: Long,
    @SerialName("checkInTime")
    var checkInTime: Long? = null,
    @SerialName("checkOutTime")
    var checkOutTime: Long? = null,
    @SerialName("remark")
    var remark: String? = null
)
