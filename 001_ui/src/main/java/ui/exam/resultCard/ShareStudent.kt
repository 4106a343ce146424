/*
 * Holds one student's identity, score text and optional roll, picture and grade.
 */
package ui.exam.resultCard

data class ShareStudent(val id: Int, val name: String, val roll: Int?, val pic: String?, val totalText: String, val grade: String?, val whatsApp: String, val other: String)
