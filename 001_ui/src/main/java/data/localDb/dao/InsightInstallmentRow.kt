package data.localDb.dao

/** An installment amount with its due date. */
data class InsightInstallmentRow(
    val amount: Double,
    val dueDate: Long
)
