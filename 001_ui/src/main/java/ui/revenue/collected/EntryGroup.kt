/*
 * Carries one keyed, labelled row with a precomputed total and count.
 */
package ui.revenue.collected

data class EntryGroup(
    val key: String,
    val label: String,
    val total: Double,
    val count: Int
)
