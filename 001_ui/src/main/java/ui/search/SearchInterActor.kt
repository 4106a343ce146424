/*
 * Declares the search screen's actions: editing and clearing the query, managing recent terms,
 * choosing a category, and acting on results, students, batches or jobs.
 */
package ui.search

import ui.home.model.JobKind
import ui.search.model.SearchCategory
import ui.search.model.SearchResult
import utils.BaseInterActor

interface SearchInterActor : BaseInterActor {
    fun updateQuery(query: String)
    fun clearQuery()
    fun applyRecent(term: String)
    fun removeRecent(term: String)
    fun clearRecent()
    /**
     * The category parameter is nullable, so null is an accepted argument.
     */
    fun selectCategory(category: SearchCategory?)
    fun openResult(result: SearchResult)
    fun collectFrom(studentId: Int)
    fun markBatch(batchId: Int)
    fun openJob(job: JobKind)
}
