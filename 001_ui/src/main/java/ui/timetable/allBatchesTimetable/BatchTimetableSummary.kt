/*
 * One row of the batch list, flagging whether timetable slots exist.
 */
package ui.timetable.allBatchesTimetable

data class BatchTimetableSummary(
    val batchId: Int,
    val batchName: String,
    val hasTimetable: Boolean,
)
