package ui.student.work

/**
 * Две вкладки работы ученика: контрольные и ДЗ.
 */
enum class StudentWorkPart { Exams, Homework }
