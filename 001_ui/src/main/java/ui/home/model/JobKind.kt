package ui.home.model

/** A user tile key: names which action the tile stands for. */
enum class JobKind {
    /**
     * Entries carry no data; each only names the action its tile stands for.
     */
    Attendance, CollectFee, StaffAttendance, Homework, Classwork,
    Exams, Enquiries, Expenses, AddStudent, Notice, Calendar, Birthdays,
    CreateBatch,
}
