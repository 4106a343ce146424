package ui.quiz.editor

/**
 * Plain, immutable form state for the quiz setup screen.
 */
data class QuizSetupForm(
    val title: String = "",
    val subject: String = "",
    val mode: String = "practice",
    val passPct: Int = 60,
    val closes: QuizCloses = QuizCloses.Never,
    // Close time carried over from an existing quiz; null when there is none.
    val keptClosesAt: Long? = null,
    val timeLimitMin: Int? = null,
    val showRanking: Boolean = true,
    val allStudents: Boolean = false,
    val batchIds: Set<Int> = emptySet(),
    val moreOpen: Boolean = false,
    val error: String = "",
) {
    /**
     * Exact, case-sensitive match on mode; the default "practice" and any other string count as
     * not a test.
     */
    val isTest: Boolean get() = mode == "test"
}
