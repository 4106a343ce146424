/*
 * Turns notice data into display text: SQL-style date and time strings are parsed and reformatted,
 * day offsets become countdown labels, and a category plus its structured fields become a
 * localized body and a fallback title. Every localized string the builders use is listed once in
 * NOTICE_TEXT_KEYS. That list is resolved into a NoticeTexts either inside composition through
 * rememberNoticeTexts or in a coroutine through loadNoticeTexts. buildNoticeMessage and
 * defaultTitle then take that NoticeTexts as a plain argument, so they can run outside
 * composition.
 */
package ui.notices.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import data.network.dto.NoticeDetailDto
import data.network.dto.NoticeFields
import lorriza.composeapp.generated.resources.*
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

// ── Holiday occasions (India + general) ─────────────────────────────────────
// Emoji for each occasion, keyed by its name. Unknown occasions fall back to
// a beach.
val HOLIDAY_OCCASIONS: List<Pair<String, String>> = listOf(
    "Diwali"            to "🪔",
    "Holi"              to "🎨",
    "Navratri"          to "💃",
    "Dussehra"          to "🏹",
    "Ganesh Chaturthi"  to "🐘",
    "Raksha Bandhan"    to "🪢",
    "Janmashtami"       to "🦚",
    "Eid"               to "🌙",
    "Christmas"         to "🎄",
    "Makar Sankranti"   to "🪁",
    "Independence Day"  to "🇮🇳",
    "Republic Day"      to "🇮🇳",
    "Summer vacation"   to "☀️",
    "Winter vacation"   to "❄️"
)

/**
 * The match ignores case and trims the input, so " diwali " gives the lamp emoji. The first
 * matching pair wins. A null occasion matches no name and falls through to the beach.
 */
fun occasionEmoji(occasion: String?): String =
    HOLIDAY_OCCASIONS.firstOrNull { it.first.equals(occasion?.trim(), true) }?.second ?: "🏖️"

// ── Text formatting helpers ──────────────────────────────────────────────────
private fun today(): LocalDate =
    Clock.System.todayIn(TimeZone.currentSystemDefault())

// Tolerant `YYYY-MM-DD` read — null, short or junk input returns null rather than throw.
fun String?.sqlDateOrNull(): LocalDate? =
    if (this == null || length < 10) null
    else runCatching { getDateFromString(this, DateFormat.YYYY_MM_DD_SQL) }.getOrNull()

// `YYYY-MM-DD` → DD_MMM_YYYY display form; unparseable input is returned as-is.
fun String?.prettyDate(): String =
    this?.let { it.sqlDateOrNull()?.let { d -> getStringFromDate(d, DateFormat.DD_MMM_YYYY) } } ?: this.orEmpty()

// Compact date for lists: weekday abbreviation plus DD_MMM.
fun String?.shortDate(): String {
    // sqlDateOrNull already rejects null, short or unparseable input, so those cases return the
    // raw text, or an empty string for null.
    val d = sqlDateOrNull() ?: return orEmpty()
    // The enum name is cut to three letters and recased, so WEDNESDAY becomes "Wed".
    val dow = d.dayOfWeek.name.take(3).lowercase()
        .replaceFirstChar { it.uppercase() }
    return "$dow ${getStringFromDate(d, DateFormat.DD_MMM)}"
}

// `HH:mm:ss` → `h:mm AM/PM`.
fun String?.prettyTime(): String {
    // Null gives an empty string, while input whose hour part is not a number is returned
    // unchanged by the next checks.
    if (this == null) return ""
    val parts = split(":")
    val h = parts.getOrNull(0)?.toIntOrNull() ?: return this
    // A missing minute part defaults to "00", and take(2) keeps only its first two characters.
    val m = parts.getOrNull(1)?.take(2) ?: "00"
    val ap = if (h >= 12) "PM" else "AM"
    // Midnight maps to 12 and afternoon hours drop by 12: "00:05:00" gives "12:05 AM", "13:30:00"
    // gives "1:30 PM" and "12:00" gives "12:00 PM".
    val h12 = when { h == 0 -> 12; h > 12 -> h - 12; else -> h }
    return "$h12:$m $ap"
}

// Calendar days from today to a `YYYY-MM-DD` date.
fun String?.daysFromToday(): Int? {
    val d = sqlDateOrNull() ?: return null
    // The difference in epoch days is positive for future dates, 0 for today and negative for past
    // ones, measured against today in the system default time zone.
    return (d.toEpochDays() - today().toEpochDays()).toInt()
}

// Countdown text for a day offset; past dates get none.
@Composable
fun countdownLabel(days: Int?): String? = when {
    // Null and negative offsets give no label. Otherwise 0 gives the "today" string, 1 gives the
    // "tomorrow" string, and 5 fills notices_in_days with 5.
    days == null -> null
    days < 0     -> null
    days == 0    -> stringResource(Res.string.today)
    days == 1    -> stringResource(Res.string.notices_tomorrow)
    else         -> stringResource(Res.string.notices_in_days, days)
}

// A notice is expired once its expiry time has passed.
fun NoticeDetailDto.isExpired(nowSeconds: Long = Clock.System.now().epochSeconds): Boolean =
    expiresAt?.let { it <= nowSeconds } == true

// ── Localized text assembly ──────────────────────────────────────────────────
// Every string resource the builders below need. They are resolved up front
// into a NoticeTexts, so the builders stay plain functions.
private val NOTICE_TEXT_KEYS: List<StringResource> = NoticeCategory.entries.map { it.label } + listOf(
    Res.string.notices_msg_exam,
    Res.string.notices_msg_marks,
    Res.string.notices_msg_syllabus,
    Res.string.notices_msg_holiday_range,
    Res.string.notices_msg_holiday_day,
    Res.string.notices_occasion_holiday,
    Res.string.notices_msg_resume,
    Res.string.notices_msg_when,
    Res.string.notices_date_at_time,
    Res.string.notices_msg_where,
    Res.string.notices_msg_rsvp,
    Res.string.notices_msg_pay_by,
    Res.string.notices_msg_pay_pending,
    Res.string.notices_msg_open_app,
    Res.string.notices_msg_class_cancelled,
    Res.string.notices_msg_class_moved_to,
    Res.string.notices_msg_class_moved,
    Res.string.notices_msg_timing_changed_to,
    Res.string.notices_msg_timing_changed,
    Res.string.notices_msg_results,
    Res.string.notices_title_exam_named,
    Res.string.notices_title_exam,
    Res.string.notices_title_holiday,
    Res.string.notices_title_urgent,
    Res.string.notices_title_event,
    Res.string.notices_title_fee,
    Res.string.notices_title_class_cancelled,
    Res.string.notices_title_class_timing,
    Res.string.notices_title_results_named,
    Res.string.notices_results
)

/**
 * Each key is resolved with stringResource in list order, so every composition makes the same
 * number of resource calls. The resolved values list is the remember key, so a new NoticeTexts is
 * built only when some string changes, such as after a locale switch. zip pairs each key with its
 * value by position.
 */
@Composable
fun rememberNoticeTexts(): NoticeTexts {
    val values = NOTICE_TEXT_KEYS.map { stringResource(it) }
    return remember(values) { NoticeTexts(NOTICE_TEXT_KEYS.zip(values).toMap()) }
}

// Non-composable twin of rememberNoticeTexts, for use outside composition.
suspend fun loadNoticeTexts(): NoticeTexts =
    NoticeTexts(NOTICE_TEXT_KEYS.associateWith { getString(it) })

// ── Body-text assembly ───────────────────────────────────────────────────────
// Assembles a notice body from its structured fields (NoticeFields). Blank
// fields are skipped, and an empty body falls back to the category's name.
fun buildNoticeMessage(
    category: NoticeCategory,
    f: NoticeFields,
    t: NoticeTexts
): String {
    // Each entry becomes one line of the body; they are joined with newlines at the end.
    val lines = mutableListOf<String>()

    when (category) {
        NoticeCategory.EXAM -> {
            f.examName?.takeIf { it.isNotBlank() }?.let { lines.add(t(Res.string.notices_msg_exam, it)) }
            // Papers are sorted by their raw date string, which for YYYY-MM-DD text matches
            // calendar order. A paper at "09:30:00" with maxMarks 80.0 yields a row like "• <short
            // date> — Maths (9:30 AM, <marks text for 80>)".
            f.papers.sortedBy { it.date }.forEach { p ->
                val time = p.time?.let { it.prettyTime() }?.takeIf { it.isNotBlank() }
                val marks = p.maxMarks?.let { t(Res.string.notices_msg_marks, fmtNum(it)) }
                val extra = listOfNotNull(time, marks)
                // The parenthesised part appears only when there is a time or marks value, so a
                // bare paper row is just date and subject.
                lines.add("• ${p.date.shortDate()} — ${p.subject}${if (extra.isNotEmpty()) " (${extra.joinToString(", ")})" else ""}")
            }
            f.syllabus?.takeIf { it.isNotBlank() }?.let { lines.add(t(Res.string.notices_msg_syllabus, it)) }
        }
        NoticeCategory.HOLIDAY -> {
            val from = f.fromDate.prettyDate()
            // A blank end date or one equal to the start date produces the single-day message
            // instead of a range.
            val to = f.toDate?.takeIf { it.isNotBlank() && it != f.fromDate }?.let { it.prettyDate() }
            // Without an occasion, the holiday category's own label fills the occasion slot.
            val occasion = f.occasion?.takeIf { it.isNotBlank() }?.let { t(Res.string.notices_occasion_holiday, it) } ?: t(category.label)
            if (to != null) lines.add(t(Res.string.notices_msg_holiday_range, occasion, from, to))
            else lines.add(t(Res.string.notices_msg_holiday_day, occasion, from))
            f.reopenDate?.takeIf { it.isNotBlank() }?.let { lines.add(t(Res.string.notices_msg_resume, it.prettyDate())) }
        }
        NoticeCategory.EVENT -> {
            // prettyDate turns null into "", which takeIf drops, while unparseable text is kept as
            // written.
            val date = f.eventDate.prettyDate().takeIf { it.isNotBlank() }
            val time = f.eventTime?.let { it.prettyTime() }?.takeIf { it.isNotBlank() }
            // Date and time together use the "date at time" string, and either one alone is shown
            // bare. With neither, no "when" line is added.
            val whenText = when {
                date != null && time != null -> t(Res.string.notices_date_at_time, date, time)
                date != null -> date
                time != null -> time
                else -> null
            }
            whenText?.let { lines.add(t(Res.string.notices_msg_when, it)) }
            f.venue?.takeIf { it.isNotBlank() }?.let { lines.add(t(Res.string.notices_msg_where, it)) }
            if (f.rsvp) lines.add(t(Res.string.notices_msg_rsvp))
        }
        NoticeCategory.FEE -> {
            // lines.add returns true, so the elvis branch runs only when the due date is null or
            // blank. In that case the "payment pending" line replaces the "pay by" line.
            f.dueDate?.takeIf { it.isNotBlank() }
                ?.let { lines.add(t(Res.string.notices_msg_pay_by, it.prettyDate())) }
                ?: lines.add(t(Res.string.notices_msg_pay_pending))
            // The open-app prompt is added on every fee notice, after the due-date line.
            lines.add(t(Res.string.notices_msg_open_app))
        }
        NoticeCategory.CLASS_CHANGE -> {
            val date = f.changeDate.prettyDate()
            val newTime = f.newTime?.takeIf { it.isNotBlank() }?.let { it.prettyTime() }
            // changeKind is matched as plain text. Anything other than "cancelled" or
            // "rescheduled", null included, is reported as a timing change, with the new time when
            // one is given.
            lines.add(when (f.changeKind) {
                "cancelled" -> t(Res.string.notices_msg_class_cancelled, date)
                "rescheduled" -> if (newTime != null) t(Res.string.notices_msg_class_moved_to, date, newTime)
                                 else t(Res.string.notices_msg_class_moved, date)
                else -> if (newTime != null) t(Res.string.notices_msg_timing_changed_to, date, newTime)
                        else t(Res.string.notices_msg_timing_changed, date)
            })
        }
        NoticeCategory.RESULT -> {
            f.examName?.takeIf { it.isNotBlank() }?.let { lines.add(t(Res.string.notices_msg_results, it)) }
            // Toppers keep their given order, and their index picks the medal. The score suffix is
            // added only when the score is non-blank.
            f.toppers.forEachIndexed { i, tp ->
                lines.add("${medal(i)} ${tp.name}${tp.score?.takeIf { s -> s.isNotBlank() }?.let { " — $it" } ?: ""}")
            }
        }
        // Free-text categories: the body IS the note.
        NoticeCategory.URGENT, NoticeCategory.GENERAL -> Unit
    }

    // Optional free-text note, trimmed.
    f.note?.takeIf { it.isNotBlank() }?.let { lines.add(it.trim()) }

    // If no line was produced, for example a GENERAL notice with no note, the body falls back to
    // the category's label.
    return lines.joinToString("\n").ifBlank { t(category.label) }
}

// Medal for the top three topper rows, "N." for the rest.
fun medal(index: Int): String = when (index) {
    // Index 3 gives "4.", so numbering continues from the medals one-based.
    0 -> "🥇"; 1 -> "🥈"; 2 -> "🥉"; else -> "${index + 1}."
}

// Marks without a spurious ".0" — 100.0 → "100", 87.5 → "87.5".
fun fmtNum(v: Double): String =
    if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()

// Fallback title for a notice, derived from its category and fields.
fun defaultTitle(category: NoticeCategory, f: NoticeFields, t: NoticeTexts): String = when (category) {
    // A non-blank exam name gives the named exam title; otherwise the generic exam title is used.
    NoticeCategory.EXAM         -> f.examName?.takeIf { it.isNotBlank() }?.let { t(Res.string.notices_title_exam_named, it) } ?: t(Res.string.notices_title_exam)
    NoticeCategory.HOLIDAY      -> f.occasion?.takeIf { it.isNotBlank() }?.let { t(Res.string.notices_occasion_holiday, it) } ?: t(Res.string.notices_title_holiday)
    NoticeCategory.URGENT       -> t(Res.string.notices_title_urgent)
    NoticeCategory.EVENT        -> t(Res.string.notices_title_event)
    NoticeCategory.FEE          -> t(Res.string.notices_title_fee)
    // Only changeKind "cancelled" gets the cancellation title; every other value, null included,
    // gets the timing title.
    NoticeCategory.CLASS_CHANGE -> if (f.changeKind == "cancelled") t(Res.string.notices_title_class_cancelled) else t(Res.string.notices_title_class_timing)
    NoticeCategory.RESULT       -> f.examName?.takeIf { it.isNotBlank() }?.let { t(Res.string.notices_title_results_named, it) } ?: t(Res.string.notices_results)
    // GENERAL has no derived title and yields an empty string.
    NoticeCategory.GENERAL      -> ""
}
