/*
 * Lists the batch-list screen actions: search, view mode, sort, open, create and export.
 */
package ui.batch

import utils.BaseInterActor

interface BatchesInterActor : BaseInterActor {
    fun setQuery(query: String)
    fun setView(view: BatchView)
    fun toggleSort()
    fun openBatch(batchId: Int)
    fun createBatch()
    fun export()
}
