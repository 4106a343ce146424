/*
 * Holds the search screen's state as one immutable value: the query, results grouped by kind,
 * amounts owed keyed by student id, recent terms, an optional category filter and progress flags.
 */
package ui.search

import ui.home.model.JobKind
import ui.search.model.SearchCategory
import ui.search.model.SearchResult

/**
 * Every default yields an empty state with no search started, and changes are made through the
 * data class copy.
 */
data class SearchUiState(
    val query: String = "",

    val students: List<SearchResult.StudentResult> = emptyList(),
    val staff: List<SearchResult.StaffResult> = emptyList(),
    val batches: List<SearchResult.BatchResult> = emptyList(),
    val money: List<SearchResult> = emptyList(),
    val jobs: List<JobKind> = emptyList(),

    /** Amount owed per student, by id. */
    val owes: Map<Int, StudentOwes> = emptyMap(),
    val toMark: Set<Int> = emptySet(),

    val canCollect: Boolean = false,
    val canMark: Boolean = false,

    /** Recent search terms. */
    val recent: List<String> = emptyList(),

    /** Category filter; null = all groups. */
    val category: SearchCategory? = null,

    val isSearching: Boolean = false,
    val hasSearched: Boolean = false,
)
