package ui.studentApp.home

/**
 * An achievement to celebrate. [key] identifies it for persistence; [value] is
 * the number compared against the value last acknowledged for that key.
 */
sealed class Celebration private constructor(val key: String, val value: Int) {

    /**
     * The value is the exam id, not a score.
     */
    class GoodMarks(val exam: ExamHighlight, key: String) : Celebration(key, exam.examId)

    class NewBadge(
        val badgeName: String,
        val givenBy: String?,
        val note: String?,
        total: Int,
        key: String,
    ) : Celebration(key, total)

    class Streak(val days: Int, key: String) : Celebration(key, days)

    /**
     * The value is the month code, not the present-day count.
     */
    class PerfectMonth(
        val monthLabel: String,
        val presentDays: Int,
        monthCode: Int,
        key: String,
    ) : Celebration(key, monthCode)

    class Classes(val count: Int, key: String) : Celebration(key, count)
}
