package data.localDb.dao

/** When a student was enrolled in (and optionally left) a batch. */
data class InsightRelationRow(
    val studentId: Int,
    val batchId: Int,
    val joinDate: Long,
    val endDate: Long?
)
