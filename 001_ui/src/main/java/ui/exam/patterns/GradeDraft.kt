/*
 * Holds one grade-scale row being edited, with its lower bound kept as unparsed text.
 */
package ui.exam.patterns

data class GradeDraft(val from: String, val label: String)
