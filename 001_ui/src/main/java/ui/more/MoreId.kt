/*
 * Lists every entry id; MorePlace maps each to a home tab, unlisted ones going to Home.
 */
package ui.more

/** Identity of every entry the More screen can show. */
enum class MoreId {
    Students, Batches, Staff, Enquiries, AdmissionForms,
    Attendance, StaffAttendance, Fees,
    Work, LessonPlans, Exams, Timetable, MySchedule, StudyMaterial,
    OnlineClasses, Courses, Quizzes, QuestionBank, QuestionPapers, Doubts,
    Notices, Chat, Birthdays, Gallery, Awards, Suggestions,
    Leave, Calendar, Insights, StaffLog, PaymentConfirmations, OnlinePayments, Store,
    /**
     * Profile and Settings are the only ids MorePlace places under Settings.
     */
    Profile, Settings,
}
