/*
 * Declares a search contract: a query string yields a Flow of SearchResult lists.
 */
package ui.search.repository

import kotlinx.coroutines.flow.Flow
import ui.search.model.SearchResult

interface SearchRepository {
    fun search(query: String): Flow<List<SearchResult>>
}
