package ui.insights

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.student.StandInSchool
import kotlin.test.assertEquals

/** The institute's insights, built from its own students and fees, with who is on the app from the stand-in. */
class InsightsViewModelTest {
    private val standIn = StandInSchool()

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun theFiguresComeFromTheSchoolsStudentsAndFees() = runBlocking {
        standIn.signIn("owner@insights.example")
        standIn.school.seed()
        val insights = standIn.get<InsightsViewModel>()
        val shown = withTimeout(20_000) { insights.uiState.first { !it.isLoading && it.insights != null && it.appUse != null } }
        val health = shown.insights!!.health
        assertEquals(2 to 1, health.enrolledNow to health.studentsWithDue)
        assertEquals(listOf("Owes Fees"), shown.insights.money.topDues.map { it.name })
        assertEquals(0 to 2, shown.appUse!!.onApp to shown.appUse.total)
    }
}
