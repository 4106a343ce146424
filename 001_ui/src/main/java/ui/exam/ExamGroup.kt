/*
 * Fixed set of three exam groups, declared in the order MarksToEnter, ComingUp, Done.
 */
package ui.exam

enum class ExamGroup { MarksToEnter, ComingUp, Done }
