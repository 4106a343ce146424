/*
 * Holds the batch summaries to show; it defaults to an empty list.
 */
package ui.timetable.allBatchesTimetable

data class AllBatchesTimetableUiState(
    val batches: List<BatchTimetableSummary> = emptyList()
)
