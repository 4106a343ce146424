package ui.chatTools.broadcast

import utils.BaseInterActor

/**
 * Actions from the broadcast screen; selectBatch(null) means every batch, matching a null
 * selectedBatchId.
 */
interface BroadcastMessageInterActor: BaseInterActor {
    /** Pick a batch */
    fun selectBatch(batchId: Int?) // null for "All"
    /** Toggle a single student checkbox */
    fun toggleStudent(studentId: Int)
    /** Select or clear "(Select All)" */
    fun selectAll(all: Boolean)
    /** Update message body */
    fun updateTemplate(text: String)
    /** Insert a placeholder token into the message body */
    fun insertPlaceholder(token: String)
    /** Send to selected recipients */
    fun send()
}
