/*
 * Holds one fee installment for a student; due and late fee amounts default to 0.0 when not given.
 */
package data.domain.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Lets kotlinx.serialization encode and decode it, including the LocalDate due date.
 */
@Serializable
data class DueItemInstallmentData (
    val installmentId: Int,
    val feeStudentRelationId: Int,
    val studentId: Int,
    val label: String,
    val installmentDueDate: LocalDate,
    val installmentAmount: Double,
    val dueFeeAmount: Double = 0.0,
    val lateFeeAmount: Double = 0.0
)
