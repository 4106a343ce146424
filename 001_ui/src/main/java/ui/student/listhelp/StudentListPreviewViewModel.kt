package ui.student.listhelp

/** Default column keys of a student list row, in display order. */
val STUDENT_LIST_COLUMNS = listOf(
    "Name", "Father", "Gender", "PrimaryNumber", "SecondaryNumber", "Mother",
    "DOB", "Address", "Standard", "SchoolName", "RollNumber"
)
