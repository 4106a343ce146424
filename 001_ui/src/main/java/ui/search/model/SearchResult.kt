/*
 * Models one search hit as a sealed family of five data classes, one for each category. Each
 * variant fixes its category and copies its own name field into primary. Code can therefore group
 * or label hits through category, primary and matches without knowing the variant, while a when
 * over SearchResult must cover all five.
 */
package ui.search.model

import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import kotlinx.datetime.LocalDate

/**
 * A single hit in the search results.
 */
sealed interface SearchResult {

    /** Category this hit belongs to. */
    val category: SearchCategory

    /** Primary label of the hit; the entity's name. */
    val primary: String

    /** Field-level matches for this hit. */
    val matches: List<SearchMatch>

    /**
     * Student hit; gender is null unless the caller supplies it.
     */
    data class StudentResult(
        val studentId: Int,
        val name: String,
        val pic: String?,
        val rollNumber: Int,
        val status: ActiveCloseStatus,
        /** Names of the student's active batches. */
        val activeBatchNames: List<String>,
        override val matches: List<SearchMatch>,
        val gender: Gender? = null,
    ) : SearchResult {
        // Declared in the body, not the constructor, so category and primary take no part in
        // equals, hashCode, toString or copy.
        override val category: SearchCategory = SearchCategory.Students
        // Set from name at construction; copy(name = ...) builds a new instance, so primary
        // follows the new name.
        override val primary: String = name
    }

    /**
     * Batch hit with its active and closed student counts.
     */
    data class BatchResult(
        val batchId: Int,
        val batchName: String,
        val batchImage: Int,
        val status: ActiveCloseStatus,
        val activeStudents: Int,
        val closedStudents: Int,
        override val matches: List<SearchMatch>,
    ) : SearchResult {
        override val category: SearchCategory = SearchCategory.Batches
        override val primary: String = batchName
    }

    /**
     * Staff hit; pic and position may be null, mobile may not.
     */
    data class StaffResult(
        val staffId: Int,
        val name: String,
        val pic: String?,
        val position: String?,
        val mobile: String,
        val status: ActiveCloseStatus,
        override val matches: List<SearchMatch>,
        val gender: Gender? = null,
    ) : SearchResult {
        override val category: SearchCategory = SearchCategory.Staff
        override val primary: String = name
    }

    /**
     * ExpenseResult and IncomeResult have identical fields and differ only in category, so only
     * the variant tells them apart.
     */
    data class ExpenseResult(
        val expenseId: Int,
        val name: String,
        val categoryName: String,
        val amount: Double,
        val date: LocalDate,
        override val matches: List<SearchMatch>,
    ) : SearchResult {
        override val category: SearchCategory = SearchCategory.Expenses
        override val primary: String = name
    }

    data class IncomeResult(
        val incomeId: Int,
        val name: String,
        val categoryName: String,
        val amount: Double,
        val date: LocalDate,
        override val matches: List<SearchMatch>,
    ) : SearchResult {
        override val category: SearchCategory = SearchCategory.Income
        override val primary: String = name
    }
}
