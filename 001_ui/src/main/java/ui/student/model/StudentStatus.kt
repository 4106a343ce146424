package ui.student.model

// Student status filter.
enum class StudentStatus { Any, Active, InActive }
