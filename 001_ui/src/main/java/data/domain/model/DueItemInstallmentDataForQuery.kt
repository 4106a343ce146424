package data.domain.model

import kotlinx.datetime.LocalDate

/**
 * Data class that represents a due item installment for query purposes.
 * */
data class DueItemInstallmentDataForQuery (
    val installmentId: Int,
    val feeStudentRelationId: Int,
    val studentId: Int,
    val label: String,
    val installmentDueDate: LocalDate,
    val installmentAmount: Double
)
