package data.localDb.dao

/** A per-student recurring fee of a batch and the number of students it applies to. */
data class InsightRecurringFeeRow(
    val batchId: Int,
    val feeType: Int,
    val amount: Double,
    val students: Int
)
