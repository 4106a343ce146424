/*
 * Names the groups of students an exam message can go to.
 */
package ui.exam.examDetails

enum class ExamMessageRecipient { PRESENT, ABSENT, MARKS_ENTERED, ALL }
