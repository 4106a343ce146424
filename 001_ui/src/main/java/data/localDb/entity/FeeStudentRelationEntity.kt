/*
 * Room table row assigning a fee category to a student's batch enrollment, with its amount, fee
 * type, advance and partial-payment flags, and a start date, optional end date and optional
 * ignoreDueTill date.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate

/**
 * Indexes on batchStudentRelationId and studentId let lookups by enrollment or by student avoid a
 * full table scan.
 */
@Entity(
    "FeeStudentRelation",
    indices = [
        Index("batchStudentRelationId"),
        Index("studentId")
    ]
)
data class FeeStudentRelationEntity(
    @PrimaryKey(autoGenerate = false)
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
    val lastModified: Long,
)
