/*
 * Holds one student's attendance for a single date in a batch, along with profile details such as
 * parents, contacts, address and roll number. Being a data class, it gets value equality, copy and
 * toString from all of its constructor fields.
 */
package data.domain.useCaseModel

import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.LocalDate

/**
 * Only studentId, batchId, batchName, batchStudentRelationId, date and name must be passed;
 * attendanceId and attendanceStatus may stay null, and gender falls back to Male.
 */
data class StudentAttendanceItem(

    var attendanceId: Int? = null,
    var studentId: Int,

    var batchId: Int,
    var batchName: String,

    var batchStudentRelationId: Int,
    var sectionId: Int? = null,
    var attendanceStatus: StudentAttendanceStatus? = null,

    var date: LocalDate,
    var pic: String? = null,

    var name: String,
    var father: String? = null,
    var mother: String? = null,

    var mobileW: String? = null,
    var mobileT: String? = null,

    var address: String? = null,
    var rollNumber: Int? = null,

    var standard: String? = null,

    var checkInTime: Long? = null,
    var checkOutTime: Long? = null,
    var joinDate: LocalDate? = null,
    var remark: String? = null,
    var gender: Gender = Gender.Male


)
