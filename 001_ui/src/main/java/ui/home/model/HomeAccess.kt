/*
 * Holds one Boolean per entry, with every one defaulting to true, so HomeAccess() has all of them
 * set and a caller names only the entries it sets to false.
 */
package ui.home.model

data class HomeAccess(
    val students: Boolean = true,
    val addStudents: Boolean = true,
    val addBatches: Boolean = true,
    val attendance: Boolean = true,
    val staffAttendance: Boolean = true,
    val fees: Boolean = true,
    val homework: Boolean = true,
    val classwork: Boolean = true,
    val giveHomework: Boolean = true,
    val giveClasswork: Boolean = true,
    val exams: Boolean = true,
    val enquiries: Boolean = true,
    val expenses: Boolean = true,
    val notices: Boolean = true,
    val leave: Boolean = true,
    val calendar: Boolean = true,
    val learnHabits: Boolean = true,
)
