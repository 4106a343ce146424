/*
 * Pairs a name with a score, both held as text and empty by default.
 */
package ui.notices.composer

data class TopperRow(val name: String = "", val score: String = "")
