/*
 * Immutable pair of a count and a Double total, compared by value.
 */
package ui.revenue

data class KindUse(val count: Int, val total: Double)
