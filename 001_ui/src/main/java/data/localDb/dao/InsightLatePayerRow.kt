package data.localDb.dao

/** A student with the number and total of late payments. */
data class InsightLatePayerRow(
    val studentId: Int,
    val times: Int,
    val total: Double
)
