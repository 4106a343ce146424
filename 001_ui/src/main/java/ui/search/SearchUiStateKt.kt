@file:JvmName("SearchUiStateKt")

package ui.search

import ui.search.model.SearchCategory
import ui.search.model.SearchResult

/**
 * Sums the four result lists and leaves jobs out. categoryCounts splits money into income and
 * expenses, so other money result types count here but not there.
 */
val SearchUiState.resultCount: Int
    get() = students.size + staff.size + batches.size + money.size

/** Counts per group, nonzero only. */
val SearchUiState.categoryCounts: List<Pair<SearchCategory, Int>>
    get() = listOf(
        SearchCategory.Students to students.size,
        SearchCategory.Batches to batches.size,
        SearchCategory.Staff to staff.size,
        SearchCategory.Income to money.count { it is SearchResult.IncomeResult },
        SearchCategory.Expenses to money.count { it is SearchResult.ExpenseResult },
    ).filter { it.second > 0 }

/** Whether groups of [c] should show under the active category filter. */
fun SearchUiState.shows(c: SearchCategory): Boolean = category == null || category == c
