package ui.quiz.editor

// ── State ────────────────────────────────────────────────────────────────────

/** When the quiz window shuts. */
enum class QuizCloses { Never, Tonight, Tomorrow, In3Days, InAWeek, Keep }
