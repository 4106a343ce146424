/*
 * Carries a student's fee terms for one batch link; every field is required except endDate, which
 * is nullable.
 */
package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

data class StudentDueBatchDatabaseModel(
    val batchId:Int,
    val batchStudentRelationId:Int,
    val studentId:Int,
    val batchImage:Int,
    val batchName:String,
    val feeAmount: Double,
    val feeType:Int,
    val isAdvance:Boolean,
    val joinDate: LocalDate,
    val endDate: LocalDate?
)
