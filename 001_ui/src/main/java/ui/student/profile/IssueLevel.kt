package ui.student.profile

/** Severity of an issue. */
enum class IssueLevel { Red, Amber }
