package data.localDb.dao

/**
 * Pairs a day value with a count of batches.
 */
data class MarkedDayRow(val day: Long, val batches: Int)
