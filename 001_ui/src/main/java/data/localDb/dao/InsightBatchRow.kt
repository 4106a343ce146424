package data.localDb.dao

/**
 * Minimal batch read: id, name and status.
 */
data class InsightBatchRow(val batchId: Int, val batchName: String, val batchStatus: Int)
