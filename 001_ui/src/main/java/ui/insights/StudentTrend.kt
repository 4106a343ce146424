/*
 * Holds a named item's earlier and current figures as non-null Doubles.
 */
package ui.insights

data class StudentTrend(val name: String, val before: Double, val now: Double)
