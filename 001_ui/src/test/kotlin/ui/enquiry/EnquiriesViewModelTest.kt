/*
 * Seeds two enquiries straight into Room: one active lead due today and one closed lead. It builds
 * the list view model on a FeeSchool with the real repository, export and messenger, then waits
 * for the first state that is not loading. The state holds every stored lead, and
 * EnquiryRules.shown reduces that list to the bucket the state selects. Calling add must send a
 * navigation command to the add-enquiry route.
 */
package ui.enquiry

import data.localDb.entity.EnquiryEntity
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.DocumentRepositoryImpl
import ui.common.ExcelExport
import ui.enquiry.repository.EnquiryRepositoryImpl
import ui.fee.FeeSchool
import ui.messageSender.BulkMessenger
import kotlin.test.assertEquals

/** The enquiries list: the leads stored in Room, by the bucket the user picks, and the way to a new one. */
class EnquiriesViewModelTest {
    private val school = FeeSchool()

    @AfterEach
    fun tearDown() = school.close()

    @Test
    fun openLeadsAreListedAndAddOpensTheForm() = runBlocking {
        val today = school.today
        // Both leads are due today. Only their status differs, so the bucket filter is judged by
        // status alone.
        school.db.databaseDao().upsertEnquiry(listOf(
            EnquiryEntity(1, "Due Lead", "9000000001", dateOfEnquiry = today.minus(DatePeriod(days = 3)), followUpDate = today, enquiryStatus = ActiveCloseStatus.Active, lastModified = 0),
            EnquiryEntity(2, "Closed Lead", "9000000002", dateOfEnquiry = today.minus(DatePeriod(days = 9)), followUpDate = today, enquiryStatus = ActiveCloseStatus.InActive, lastModified = 0),
        ))
        val documents = DocumentRepositoryImpl(school.sharePref)
        val viewModel = school.running(EnquiriesViewModel(
            EnquiryRepositoryImpl(school.db), ExcelExport(documents), BulkMessenger(documents, school.navigator),
            school.navigator, school.sharePref,
        ))
        val state = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading } }
        // The loaded state holds both leads, whatever bucket is selected.
        assertEquals(2, state.enquiries.size)
        // Filtering happens outside the view model. With the state's own query, view and day, only
        // the active lead passes.
        assertEquals(listOf("Due Lead"), EnquiryRules.shown(state.enquiries, state.query, state.view, state.today).map { it.studentName })

        viewModel.getInterActor().add()
        // The cast fails the test if add emits any command other than NavigationCommand.To.
        val command = withTimeout(5_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.AddEnquiryScreen.route, command.route)
    }
}
