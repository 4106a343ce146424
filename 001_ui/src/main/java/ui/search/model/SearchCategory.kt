/*
 * Enumerates five search categories: students, batches, staff, income and expenses.
 */
package ui.search.model

enum class SearchCategory { Students, Batches, Staff, Income, Expenses }
