/*
 * Carries one flat, immutable record joining a student's batch enrollment, their fee relation, an
 * optional fee category, and the fee's type, amount and partial-payment flag.
 */
package data.domain.model

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate

/**
 * endDate, feeStartFromDate and feeEndOnDate default to null and may be omitted, while
 * feeCategoryId and feeCategoryName are nullable but must be passed explicitly.
 */
data class DueItemDataForQuery(
    // Student and Batch Details
    val studentId: Int,
    val batchId: Int,
    val batchImage: Int,
    val batchName: String,
    val batchStudentRelationId: Int,
    val joinDate: LocalDate,
    val endDate: LocalDate? = null,

    // Fee Student Relation Details
    val feeStudentRelationId: Int,
    val feeCategoryId: Int?,
    val isAdvance: Boolean,

    // FeeCategory Details
    val feeCategoryName: String?,
    val feeStartFromDate: LocalDate? = null,
    val feeEndOnDate: LocalDate? = null,

    // Fee Details
    val feeType: FeeType,
    val feeAmount: Double,
    val partialFeeSupport: Boolean,

    )
