package repository

/**
 * A timed piece of work the user does in the app (mark attendance, add an expense, …). [key] names it
 * in the activity log and the habit counters; [route] is the screen it belongs to, or null for the
 * screen the user is on when it starts.
 */
enum class UserTask(val key: String, val route: String? = null) {
    MarkAttendance("mark_attendance"),
    StaffAttendance("staff_attendance"),
    CollectFee("collect_fee"),
    AddStudent("add_student"),
    EditStudent("edit_student"),
    GiveHomework("give_homework"),
    CheckHomework("check_homework"),
    GiveClasswork("give_classwork"),
    EnterMarks("enter_marks"),
    AddEnquiry("add_enquiry"),
    EnquiryNote("enquiry_note"),
    AddExpense("add_expense"),
}
