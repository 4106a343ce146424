/*
 * Holds one fee assignment linking a fee category to a student and batch-student relation, with
 * its type, amount and date range.
 */
package data.domain.model

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate

/**
 * Only description has a default, so every other field, nullable ones included, must be passed
 * explicitly.
 */
data class FeeStudentRelation(
    val feeStudentRelationId: Int?,
    val feeCategoryId: Int,
    val studentId: Int,
    val batchStudentRelationId: Int,
    val batchId: Int?,
    val feeType: FeeType,
    val feeAmount: Double,
    val isAdvance: Boolean,
    val partialFeeSupport: Boolean,
    val feeStartFromDate: LocalDate,
    val feeEndOnDate: LocalDate?,
    val ignoreDueTill: LocalDate?,
    val description: String? = null,
    val lastModified: Long
)
