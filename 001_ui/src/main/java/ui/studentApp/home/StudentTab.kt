package ui.studentApp.home

/**
 * The five tabs of the student/parent home. initialTab indexes this declaration order, so
 * reordering entries changes which tab an index opens.
 */
enum class StudentTab { Today, Progress, Learn, Fees, Me }
