/*
 * Per-batch attendance for this month and last month; either value may be null.
 */
package ui.insights

data class BatchAttendance(val batchName: String, val thisMonth: Double?, val lastMonth: Double?)
