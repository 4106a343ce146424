/*
 * Actions the data check screen sends back: opening pages, selecting phone fixes, and clearing
 * flagged batches and duplicates.
 */
package ui.settings.datacheck

import utils.BaseInterActor

interface DataCheckInterActor : BaseInterActor {
    fun open(page: DataCheckPage)
    fun toggle(studentId: Int)
    fun fixPhones()
    fun openBatch(batchId: Int)
    fun batchIsFree(batchId: Int)
    fun openStudent(studentId: Int)
    fun notDuplicate(key: String)
}
