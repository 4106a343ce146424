/*
 * Tests the who-pays list against FeeSchool's seeded Room data. The view model loads dues through
 * DueFeeRepositoryImpl, and the test waits for loading to end. It then picks the owing row and
 * reads the navigation command that follows from the shared navigator.
 */
package ui.fee

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.dueFee.repository.DueFeeRepositoryImpl
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Picking who pays: the dues of a Room database, through the app's own repository and view model. */
class WhoPaysViewModelTest {
    /**
     * A new FeeSchool for every test, closed by tearDown.
     */
    private val school = FeeSchool()

    @AfterEach
    fun tearDown() = school.close()

    @Test
    fun owingStudentComesFirstAndPickOpensCollectFee() = runBlocking {
        school.seed()
        val viewModel = school.running(WhoPaysViewModel(DueFeeRepositoryImpl(school.db, school.sharePref), school.navigator, school.sharePref))
        val state = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading } }

        // The expected order puts the student who owes ahead of the one who owes nothing.
        assertEquals(listOf("Owes Fees", "Paid Up"), state.allRows.map { it.name })
        assertTrue(state.allRows[0].owed >= 3000.0, "three whole months are owed: ${state.allRows[0].owed}")
        assertEquals(0.0, state.allRows[1].owed)
        // rows keeps only student 2, while allRows holds both students.
        assertEquals(listOf(2), state.rows.map { it.studentId })

        viewModel.interActor.pick(state.allRows[0])
        // The first command on the navigator must be NavigationCommand.To; any other kind fails
        // the cast.
        val command = withTimeout(5_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.CollectFeeScreen.route, command.route)
        // The JSON must carry relation 200, which belongs to the owing student.
        assertTrue(command.json!!.contains("200"), command.json)
    }
}
