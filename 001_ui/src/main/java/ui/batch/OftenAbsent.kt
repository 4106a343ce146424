/*
 * Immutable per-student value with an id, a name, and present and marked counts.
 */
package ui.batch

data class OftenAbsent(val studentId: Int, val name: String, val present: Int, val marked: Int)
