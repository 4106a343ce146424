/*
 * Links one student to one batch with join and optional end dates, section and modification time.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

data class BatchStudentRelation(
    var batchStudentRelationId:Int?,
    var batchId: Int,
    var studentId: Int,
    var joinDate: LocalDate,
    var endDate: LocalDate?,
    var sectionId:Int? = null,
    var lastModified: Long,
    var duplicateOk:Boolean=false
)
