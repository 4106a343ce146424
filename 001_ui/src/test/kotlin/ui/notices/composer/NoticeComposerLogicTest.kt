/*
 * Tests two functions of the notice composer with no app running. forScheduledEdit turns a
 * ScheduledNoticeDto into composer state in a given time zone. foldFields turns composer state
 * into the fields that are sent. The first test checks that schedule, batches and category
 * survive. The second checks that exam paper rows are filtered and normalised.
 */
package ui.notices.composer

import data.network.dto.ScheduledNoticeDto
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import ui.notices.common.NoticeCategory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The composer's rules for what it sends and what it shows when a notice comes back for editing. */
class NoticeComposerLogicTest {
    @Test
    fun `a scheduled notice opened for editing keeps its schedule, batches and category`() {
        val zone = TimeZone.of("Asia/Kolkata")
        // The send time is built in the same zone later passed to forScheduledEdit, so the shown
        // date and time match the values entered here.
        val sendAt = LocalDateTime(2026, 10, 18, 9, 5).toInstant(zone).epochSeconds
        val scheduled = ScheduledNoticeDto(
            scheduledId = 7, title = "Sports day", message = "Bring your kit", targetType = "batch",
            targetBatchIds = listOf(3, 9, 3), category = "event", sendAt = sendAt,
        )
        val s = NoticeComposerUiState().forScheduledEdit(scheduled, zone)
        // Editing a scheduled notice sets scheduledEditId and leaves editId null.
        assertNull(s.editId)
        assertEquals(7, s.scheduledEditId)
        assertTrue(s.scheduleEnabled)
        assertEquals("18/10/2026", s.scheduleDate)
        assertEquals("09:05", s.scheduleTime)
        assertEquals(listOf(3, 9), s.selectedBatchIds)
        assertEquals(NoticeCategory.EVENT, s.category)
        assertEquals("Sports day", s.title)
    }

    @Test
    fun `only exam papers with a date and a subject are sent, dates as SQL dates`() {
        val s = NoticeComposerUiState(
            category = NoticeCategory.EXAM,
            papers = listOf(PaperRow("02/03/2026", " Maths ", "", "50"), PaperRow("", "Science"), PaperRow("03/03/2026", " ")),
            note = "  Bring a pen ",
        )
        val f = foldFields(s)
        assertEquals(1, f.papers.size)
        // The day-first row date becomes year-month-day. The subject is trimmed, the empty time
        // becomes null, and "50" becomes 50.0.
        assertEquals("2026-03-02", f.papers.single().date)
        assertEquals("Maths", f.papers.single().subject)
        assertNull(f.papers.single().time)
        assertEquals(50.0, f.papers.single().maxMarks)
        assertEquals("Bring a pen", f.note)
    }
}
