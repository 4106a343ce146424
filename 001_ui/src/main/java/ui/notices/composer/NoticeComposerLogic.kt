package ui.notices.composer

import data.domain.model.Announcement
import data.network.dto.ExamPaper
import data.network.dto.NoticeDetailDto
import data.network.dto.NoticeFields
import data.network.dto.ScheduledNoticeDto
import data.network.dto.Topper
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import ui.notices.common.NoticeCategory
import ui.notices.common.NoticeTexts
import ui.notices.common.defaultTitle
import ui.notices.common.sqlDateOrNull
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate

/**
 * ── Folding + tiny helpers (pure) ─────────────────────────────────────────
 * Form state → wire `NoticeFields`. Rows are kept verbatim while editing and only shaped
 * here (blank rows dropped, dates normalised to SQL, marks to a number).
 */
internal fun composerDate(value: String): LocalDate? =
    value.takeIf { it.isNotBlank() }?.let { runCatching { getDateFromString(it, DateFormat.DD_MM_YYYY) }.getOrNull() }

/**
 * Null when the field is blank or not a valid dd/MM/yyyy date, because composerDate swallows parse
 * failures.
 */
internal fun composerSqlDate(value: String): String? =
    composerDate(value)?.let { getStringFromDate(it, DateFormat.YYYY_MM_DD_SQL) }

internal fun foldFields(s: NoticeComposerUiState): NoticeFields {
    // A paper row is dropped unless it has a parseable date and a non-blank subject; marks that
    // are not a number become null.
    val papers = s.papers.mapNotNull { row ->
        val date = composerSqlDate(row.date) ?: return@mapNotNull null
        if (row.subject.isBlank()) return@mapNotNull null
        ExamPaper(
            date = date,
            subject = row.subject.trim(),
            time = row.time.takeIf { it.isNotBlank() },
            maxMarks = row.marks.trim().toDoubleOrNull(),
        )
    }
    // Toppers with a blank name are dropped; a blank score becomes null.
    val toppers = s.toppers.filter { it.name.isNotBlank() }.map {
        Topper(name = it.name.trim(), score = it.score.trim().takeIf { v -> v.isNotBlank() })
    }
    return s.fields.copy(
        papers = papers,
        fromDate = composerSqlDate(s.fromDate),
        toDate = composerSqlDate(s.toDate),
        reopenDate = composerSqlDate(s.reopenDate),
        eventDate = composerSqlDate(s.eventDate),
        dueDate = composerSqlDate(s.dueDate),
        changeDate = composerSqlDate(s.changeDate),
        toppers = toppers,
        // General and urgent notices carry their text in the message; other categories
        // keep the trimmed note in the detail fields.
        note = s.note.trim().takeIf {
            s.category != NoticeCategory.GENERAL && s.category != NoticeCategory.URGENT && it.isNotBlank()
        },
    )
}

/**
 * Without a category the typed title is used as is; otherwise it is derived from the folded fields
 * until the user edits it.
 */
internal fun composerTitle(s: NoticeComposerUiState, t: NoticeTexts): String {
    val cat = s.category ?: return s.title
    return if (s.titleEdited) s.title else defaultTitle(cat, foldFields(s), t)
}

/** A date SQL `YYYY-MM-DD` → the composer's `dd/MM/yyyy` field; null/blank → "". */
internal fun sqlToComposerDate(value: String?): String =
    value.sqlDateOrNull()?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) } ?: ""

/**
 * Hydrate [NoticeComposerUiState] from an announcement being edited, so all the sections
 * render prefilled in editable form state.
 */
internal fun NoticeComposerUiState.forEdit(
    a: Announcement,
    d: NoticeDetailDto?,
    tz: TimeZone,
): NoticeComposerUiState {
    val cat = NoticeCategory.of(d?.category)
    val f: NoticeFields = d?.details ?: NoticeFields()
    // Pull every numeric id out of the stored target batch list.
    val batchIds = a.targetBatchIds?.let { csv ->
        Regex("\\d+").findAll(csv).mapNotNull { it.value.toIntOrNull() }.toList()
    }.orEmpty()
    // Mirrors foldFields: general and urgent notices edit the message text, other categories edit
    // the stored note.
    val noteText = if (cat != NoticeCategory.GENERAL && cat != NoticeCategory.URGENT) (f.note ?: "") else a.message
    // Whole marks drop the fraction (50.0 → "50", 37.5 stays "37.5"). With no stored papers, one
    // blank row is offered.
    val paperRows = f.papers.map {
        PaperRow(
            date = sqlToComposerDate(it.date),
            subject = it.subject,
            time = it.time ?: "",
            marks = it.maxMarks?.let { m -> if (m % 1.0 == 0.0) m.toInt().toString() else m.toString() } ?: "",
        )
    }.ifEmpty { listOf(PaperRow()) }
    // With no stored toppers, three blank rows are offered.
    val topperRows = f.toppers.map { TopperRow(name = it.name, score = it.score ?: "") }
        .ifEmpty { listOf(TopperRow(), TopperRow(), TopperRow()) }
    return copy(
        editId = a.announcementId,
        title = a.title,
        titleEdited = true, // an existing title is always shown verbatim, never auto-derived
        note = noteText,
        category = cat,
        fields = f,
        papers = paperRows,
        toppers = topperRows,
        fromDate = sqlToComposerDate(f.fromDate),
        toDate = sqlToComposerDate(f.toDate),
        reopenDate = sqlToComposerDate(f.reopenDate),
        eventDate = sqlToComposerDate(f.eventDate),
        dueDate = sqlToComposerDate(f.dueDate),
        changeDate = sqlToComposerDate(f.changeDate),
        selectedBatchIds = if (a.targetType == "batch") batchIds.distinct() else emptyList(),
        imageFileId = a.imageFileId,
        attachmentFileId = d?.attachmentFileId,
        attachmentName = d?.attachmentName,
        isPinned = d?.isPinned == true,
        requireAck = d?.requireAck == true,
        expiryDate = d?.expiresAt?.let {
            // Subtracting one second before converting means an expiry stored exactly at a day's
            // midnight in tz shows as the previous day in the field.
            getStringFromDate(Instant.fromEpochSeconds(it - 1).toLocalDateTime(tz).date, DateFormat.DD_MM_YYYY)
        } ?: "",
    )
}

/**
 * Hydrate an editable scheduled notice. Reuses [forEdit] for the shared content/detail
 * fields via an adapter Announcement/Detail, then adds the schedule fields: the stored
 * `sendAt` is re-rendered in the given zone for the date/time fields.
 */
internal fun NoticeComposerUiState.forScheduledEdit(
    d: ScheduledNoticeDto,
    tz: TimeZone,
): NoticeComposerUiState {
    // Adapter so forEdit can be reused: the zero ids and publish values are placeholders, and
    // editId is reset to null below so saving keeps the scheduled record separate.
    val a = Announcement(
        announcementId = 0, adminId = 0, title = d.title, message = d.message,
        imageFileId = d.imageFileId, targetType = d.targetType,
        targetBatchIds = d.targetBatchIds.joinToString(","),
        createdAt = 0L, isActive = true, lastModified = 0L,
    )
    // Without a stored detail, only the category carries over and the detail flags fall back to
    // their defaults.
    val det = d.detail?.let {
        NoticeDetailDto(
            0,
            category = it.category, details = it.details, isPinned = it.isPinned,
            requireAck = it.requireAck, expiresAt = it.expiresAt,
            attachmentFileId = it.attachmentFileId, attachmentName = it.attachmentName,
        )
    } ?: NoticeDetailDto(0, category = d.category)
    // sendAt is epoch seconds, shown in tz; the time is zero-padded "HH:mm", so 9:05 becomes
    // "09:05".
    val at = Instant.fromEpochSeconds(d.sendAt).toLocalDateTime(tz)
    return forEdit(a, det, tz).copy(
        editId = null,
        scheduledEditId = d.scheduledId,
        scheduleEnabled = true,
        scheduleDate = getStringFromDate(at.date, DateFormat.DD_MM_YYYY),
        scheduleTime = at.hour.toString().padStart(2, '0') + ":" + at.minute.toString().padStart(2, '0'),
    )
}
