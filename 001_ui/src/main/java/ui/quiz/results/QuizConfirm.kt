package ui.quiz.results

/** Which destructive/confirm prompt is showing. */
enum class QuizConfirm { Close, Delete, PostToExams }
