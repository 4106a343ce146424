/*
 * Five text fields for one student, passed to saveEdit with its index.
 */
package ui.student.listhelp

data class StudentListEdit(
    val name: String,
    val father: String,
    val phone: String,
    val standard: String,
    val gender: String
)
