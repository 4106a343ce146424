/*
 * Holds one student's row in an exam marks list, joining student, batch and exam fields that
 * callers edit in place. The percentage is worked out from the string marks on each read.
 * examEntity turns the current row into an ExamEntity for the local database, dropping component
 * marks for absent students.
 */
package data.domain.useCaseModel

import data.localDb.entity.ExamEntity
import data.localDb.enumPackage.Gender
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import utils.getNullSafeDouble

data class ExamStudentListItem(
    var studentId: Int,
    var name: String,
    var pic: String?,
    var batchId: Int,
    var batchStudentRelationId: Int,
    val gender: Gender,
    var batchName: String,
    var examId: Int?,
    var examContainerId: Int,
    var examTopic: String,
    var examDate: LocalDate,
    var examMaxMarks: Double,
    var examMarks: String? = "0",
    var isPresent: Boolean,
    var remarks: String?,
    var rollNumber: Int,
    var mobileW: String?,
    var mobileT: String?,
    var sectionId: Int?=null,
    var componentMarks: String? = null
) {


    /**
     * Null or unparsable marks count as 0.0. For example, marks "45" with examMaxMarks 50.0 gives
     * (45 / 50) * 100 = 90.0.
     */
    val examPercentage: Double get() {
        val marks = examMarks?.toDoubleOrNull() ?: 0.0
        return (marks / examMaxMarks) * 100
    }

    /**
     * Built anew on each read, so lastModified is the access time in epoch seconds.
     */
    val examEntity: ExamEntity
        get() {
            val marks = examMarks.getNullSafeDouble()

            return ExamEntity(
                examId = this.examId,
                batchId = batchId,
                examContainerId = examContainerId,
                studentId = this.studentId,
                examMarks = marks,
                isPresent = isPresent,
                remarks = remarks,
                lastModified = Clock.System.now().epochSeconds,
                // Component marks are only kept for students who were present
                componentMarks = if (isPresent) componentMarks else null
            )
        }
}
