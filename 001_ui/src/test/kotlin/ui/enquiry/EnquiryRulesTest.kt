/*
 * Tests the pure enquiry rules: what stage a lead is in, and which leads each view and search
 * shows. Four leads cover follow-up later, today and overdue, plus one closed lead, all judged
 * against a fixed day.
 */
package ui.enquiry

import data.domain.model.Enquiry
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.datetime.LocalDate
import kotlin.test.Test
import kotlin.test.assertEquals

class EnquiryRulesTest {
    /**
     * A fixed day keeps stages from depending on the real clock.
     */
    private val today = LocalDate(2026, 6, 15)

    /**
     * The number is "90000000" plus the id, so lead 3 has "900000003".
     */
    private fun lead(id: Int, name: String, followUp: LocalDate, status: ActiveCloseStatus = ActiveCloseStatus.Active, topic: String? = null) =
        Enquiry(id, name, "90000000$id", null, topic, null, LocalDate(2026, 6, 1), followUp, status)

    private val leads = listOf(
        lead(1, "Later", LocalDate(2026, 6, 20)),
        lead(2, "Today", today, topic = "Guitar"),
        lead(3, "Late", LocalDate(2026, 6, 10)),
        lead(4, "Done", LocalDate(2026, 6, 1), ActiveCloseStatus.InActive),
    )

    private fun names(view: EnquiryView, query: String = "") = EnquiryRules.shown(leads, query, view, today).map { it.studentName }

    @Test
    fun viewsSplitLeadsByFollowUpAndStatus() {
        assertEquals(EnquiryStage.Overdue, EnquiryRules.stage(leads[2], today))
        // Done's follow-up is in the past, but the lead is closed, so CallToday keeps only active
        // leads due today or earlier.
        assertEquals(setOf("Today", "Late"), names(EnquiryView.CallToday).toSet())
        assertEquals(setOf("Later", "Today", "Late"), names(EnquiryView.Open).toSet())
        assertEquals(listOf("Done"), names(EnquiryView.Closed))
        assertEquals(4, names(EnquiryView.All).size)
    }

    @Test
    fun searchMatchesNameNumberAndTopic() {
        // The padded, upper-case query still finds "Guitar", so the query is trimmed and matched
        // ignoring case.
        assertEquals(listOf("Today"), names(EnquiryView.All, " guitar "))
        assertEquals(listOf("Late"), names(EnquiryView.All, "900000003"))
        // "lat" matches both names. Late is listed before Later, though it comes after it in the
        // input, so the result is reordered.
        assertEquals(listOf("Late", "Later"), names(EnquiryView.All, "lat"))
    }
}
