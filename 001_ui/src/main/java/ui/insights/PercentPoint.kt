/*
 * Pairs a text label with a percentage that may be null.
 */
package ui.insights

data class PercentPoint(val label: String, val percent: Double?)
