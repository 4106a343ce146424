package data.localDb.dao

/** A batch's day start, for batches that have one set. */
data class BatchDayStartRow(
    val batchId: Int,
    val dayStart: Int,
)
