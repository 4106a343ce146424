package ui.studentApp.home

/** Who is looking at the portal: the student or a parent. */
enum class StudentViewer { Student, Parent }
