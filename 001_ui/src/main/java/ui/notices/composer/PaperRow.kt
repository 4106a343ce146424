/*
 * One row of date, subject, time and marks, each held as text and empty by default.
 */
package ui.notices.composer

data class PaperRow(val date: String = "", val subject: String = "", val time: String = "", val marks: String = "")
