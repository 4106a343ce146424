package ui.exam

import data.domain.useCaseModel.ExamCardItem
import kotlinx.datetime.LocalDate

/**
 * Pure logic for the Exam screen. Kept free of Compose and repositories so
 * every rule here is unit-testable on its own.
 * The screen/VM only wires data into these functions.
 */
object ExamRules {

    /** Topic max length. */
    const val TOPIC_MAX = 156

    /** Max-Marks ceiling. */
    const val MAX_MARKS_LIMIT = 999999.0

    /**
     * Which group a card belongs to. Coming Up = date after today. Done only
     * once at least one student is marked and every present student has a
     * saved mark; otherwise Marks to Enter.
     */
    fun group(e: ExamCardItem, today: LocalDate): ExamGroup = when {
        // Strictly after, so an exam dated today is never Coming Up.
        e.examDate > today -> ExamGroup.ComingUp
        // A zero markedCount keeps the card in Marks to Enter, even though 0 >= 0 would otherwise
        // make an unmarked exam with no present students Done.
        e.markedCount != 0 && e.marksEnteredCount >= e.presentCount -> ExamGroup.Done
        else -> ExamGroup.MarksToEnter
    }

    /**
     * Marks-entry sanitiser: keep digits and a single '.'. Returns the filtered
     * text if acceptable, or null when it should be REJECTED (key dropped)
     * because the value exceeds a positive [max].
     */
    fun accept(text: String, max: Double?): String? {
        val t = text.filter { it.isDigit() || it == '.' }
        // Keeps the first '.' and removes any later ones, so "12.5." becomes "12.5".
        val filtered = if (t.count { it == '.' } > 1) t.substringBefore('.') + "." + t.substringAfter('.').replace(".", "") else t
        // An empty string or a lone "." parses to null and is returned without a range check.
        val value = filtered.toDoubleOrNull()
        // A null or non-positive max means no ceiling. With max 100, "100.5" returns null.
        if (max != null && max > 0 && value != null && value > max) return null
        return filtered
    }

    /**
     * Max-Marks field sanitiser with a SILENT upper clamp. Never rejects a
     * keystroke: digits and a single '.' pass through, and any value above
     * [MAX_MARKS_LIMIT] snaps back to [old] (the last acceptable value)
     * while you type.
     */
    fun acceptMaxMarks(text: String, old: String): String =
        accept(text, MAX_MARKS_LIMIT) ?: old
}
