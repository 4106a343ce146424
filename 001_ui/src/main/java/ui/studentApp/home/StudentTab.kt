package ui.studentApp.home

/** The five tabs of the student/parent home. */
enum class StudentTab { Today, Progress, Learn, Fees, Me }
