/*
 * Declares the actions of the notice composer, grouped by concern: category and text fields,
 * indexed paper and topper rows, scheduling, batch targeting, image and attachment uploads,
 * switches, the exam picker, polls, sending and the after-send step. It extends BaseInterActor and
 * sets no order in which these calls must come.
 */
package ui.notices.composer

import data.network.dto.ExamOptionDto
import data.network.dto.NoticeFields
import ui.notices.common.NoticeCategory
import utils.BaseInterActor

interface NoticeComposerInterActor : BaseInterActor {

    /* ── after send ────────────────────────────────────────── */

    fun afterSendWhatsApp()

    fun afterSendDone()

    /* ── category + base fields ────────────────────────────── */
    fun pickCategory(category: NoticeCategory?)
    fun updateTitle(title: String)
    fun updateNote(note: String)
    /**
     * Receives a function from the current NoticeFields to their replacement, so a caller changes
     * chosen fields without first reading the whole value.
     */
    fun updateFields(transform: NoticeFields.() -> NoticeFields)

    /* ── kind: paper ───────────────────────────────────────── */
    fun updatePaper(index: Int, row: PaperRow)
    fun addPaper()
    /**
     * Paper and topper rows are addressed by position, so an index held across an add or remove
     * may point to another row.
     */
    fun removePaper(index: Int)

    /* ── kind: topper ──────────────────────────────────────── */
    fun updateTopper(index: Int, row: TopperRow)
    fun addTopper()
    fun removeTopper(index: Int)

    /* ── scheduling ────────────────────────────────────────── */
    fun updateDate(key: String, value: String)
    fun updateScheduleTime(value: String)

    /* ── targeting ──────────────────────────────────────── */
    fun toggleBatch(batchId: Int)
    fun clearBatches()
    fun updateBatchQuery(query: String)

    /* ── image ─────────────────────────────────────────────── */
    fun uploadImage(bytes: ByteArray)
    fun removeImage()

    /* ── attachment ────────────────────────────────────────── */
    fun uploadAttachment(bytes: ByteArray, fileName: String)
    fun removeAttachment()

    /* ── switches ──────────────────────────────────────────── */
    fun togglePinned(on: Boolean)
    fun toggleRequireAck(on: Boolean)
    fun toggleSchedule(on: Boolean)
    fun toggleAddToCalendar(on: Boolean)

    /* ── exam helper ───────────────────────────────────────── */
    fun openExamPicker(open: Boolean)
    fun useExams(exams: List<ExamOptionDto>)

    /* ── action ────────────────────────────────────────────── */
    fun send()
    fun toggleNotifyAgain(on: Boolean)

    /* ── poll ──────────────────────────────────────────────── */
    fun pickPoll(open: Boolean)
    /**
     * Like updateFields, takes a receiver function that returns the new PollDraft from the current
     * one.
     */
    fun updatePoll(transform: PollDraft.() -> PollDraft)
}
