/*
 * Holds the broadcast screen's state, and visibleStudents works out which students are shown from
 * the selected batch.
 */
package ui.chatTools.broadcast

import data.domain.useCaseModel.BatchListItem

data class BroadcastMessageUiState(
    val batches: List<BatchListItem> = emptyList(),
    val selectedBatchId: Int? = null,             // null = All
    val students: List<BroadcastStudent> = emptyList(),
    val selectedIds: Set<Int> = emptySet(),
    val template: String = "",
    val isSending: Boolean = false,
)
{
    /**
     * With selectedBatchId 3, only students whose batchIds contain 3 are kept; null shows every
     * student.
     */
    val visibleStudents: List<BroadcastStudent>
        get() = selectedBatchId
            ?.let { b -> students.filter { b in it.batchIds } } ?: students
}
