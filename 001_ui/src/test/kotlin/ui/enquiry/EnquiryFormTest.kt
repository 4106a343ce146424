/*
 * Fetches the public enquiry page from the link FormLinks builds for the signed-in institute and
 * posts it the way a parent's browser would. It then syncs and reads the lead back through the
 * enquiries view model from Koin. Only after the sync finishes does the lead reach local storage,
 * so the view model is taken after it.
 */
package ui.enquiry

import data.network.Status
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.parameters
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.plus
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.common.FormLinks
import ui.student.StandInSchool
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** A parent sends the enquiry page whose link the app gives (FormLinks); the next sync lists it as an open lead. */
class EnquiryFormTest {
    private val standIn = StandInSchool()

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun anEnquirySentFromThePublicPageIsListedAfterTheSync() = runBlocking {
        standIn.signIn("enquiries@example.com")
        val link = FormLinks.enquiry(standIn.school.sharePref.instituteCode)
        // The page must offer the studentNumber field that the form below posts.
        assertTrue(standIn.client.get(link).bodyAsText().contains("name=\"studentNumber\""))
        // submitForm sends the fields url-encoded, as an HTML form post would.
        val page = standIn.client.submitForm(link, parameters {
            append("studentName", "Kavya"); append("studentNumber", "9833333333"); append("topic", "Maths tuition")
        }).bodyAsText()
        assertTrue(page.contains("Thank you"), page)
        // The last emission of a full sync must be SUCCESS before the lead can be looked for
        // locally.
        assertEquals(Status.SUCCESS, standIn.network.syncData(false).last().status)

        val viewModel = standIn.get<EnquiriesViewModel>()
        val lead = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading && it.enquiries.isNotEmpty() } }.enquiries.single()
        assertEquals(listOf("Kavya", "9833333333", "Maths tuition"), listOf(lead.studentName, lead.studentNumber, lead.topic))
        // A lead sent from the public page is due for a follow-up call the day after it arrives.
        assertEquals(standIn.school.today.plus(DatePeriod(days = 1)), lead.followUpDate)
    }
}
