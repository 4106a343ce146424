package ui.student.model

// Student list sort preference.
enum class StudentShortBy { Name, RollNumber }
