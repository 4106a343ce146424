package ui.search

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.attendance.tab.AttendanceSection
import ui.home.HomeTabRequest
import ui.home.HomeTabRequests
import ui.home.model.HomeTab
import ui.home.model.JobKind
import ui.revenue.RevenueSection
import ui.student.StandInSchool
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Searching the school: a student who owes fees is found, Collect opens on the enrolment owed, and the term is remembered. */
class SearchViewModelTest {
    private val standIn = StandInSchool()

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aStudentWhoOwesIsFoundAndCollectOpensOnTheEnrolmentOwed() = runBlocking {
        standIn.signIn("owner@search.example")
        standIn.school.seed()
        val search = standIn.get<SearchViewModel>()
        // The term is padded on purpose, and the stored recent search is expected as the trimmed
        // "owe".
        search.interActor.updateQuery("  owe ")
        // Waits until the search has run, found students and marked student 2 as owing, allowing
        // up to 20 seconds.
        val found = withTimeout(20_000) { search.uiState.first { it.hasSearched && it.students.isNotEmpty() && 2 in it.owes } }
        assertEquals(listOf("Owes Fees"), found.students.map { it.name })

        search.interActor.collectFrom(2)
        // Only the first navigation event is read, and it must be a plain To command.
        val to = withTimeout(10_000) { standIn.school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.CollectFeeScreen.route, to.route)
        // The route's JSON must carry "200", and the failure message prints that JSON.
        assertTrue(to.json!!.contains("200"), to.json)
        assertEquals(listOf("owe"), standIn.school.sharePref.recentSearches)
    }

    @Test
    fun theStaffAttendanceAndExpensesJobsOpenTheirSectionsOfHomesTabs() = runBlocking {
        standIn.signIn("owner@staffjob.example")
        val search = standIn.get<SearchViewModel>()
        for ((job, section) in listOf(
            JobKind.StaffAttendance to HomeTabRequest(HomeTab.Attendance, attendance = AttendanceSection.Staff),
            JobKind.Expenses to HomeTabRequest(HomeTab.Revenue, revenue = RevenueSection.Expenses),
        )) {
            search.interActor.openJob(job)
            val back = withTimeout(10_000) { standIn.school.navigator.navigation.first() }.command
            assertEquals(AppScreens.HomeScreen.route, (back as NavigationCommand.BackTo).route)
            // openJob leaves the section request in HomeTabRequests.pending, which is shared
            // state.
            assertEquals(section, HomeTabRequests.pending.value)
            // Cleared before the next job so that job's check can't pass on the previous request.
            HomeTabRequests.pending.value = null
        }
    }
}
