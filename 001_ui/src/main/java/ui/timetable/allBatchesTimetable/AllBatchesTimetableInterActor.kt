/*
 * Declares two user actions: going back, and selecting a batch by its Int id.
 */
package ui.timetable.allBatchesTimetable

interface AllBatchesTimetableInterActor {
    fun backPress()
    fun onBatchClick(batchId: Int)
}
