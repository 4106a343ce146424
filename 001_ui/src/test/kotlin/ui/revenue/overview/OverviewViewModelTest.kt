/*
 * Seeds the fee school and runs the overview view model with the app's due-fee repository. It
 * waits until both loading flags are off before reading the totals. Exactly one seeded student
 * must owe, the owed sum must be at least 3000, and the admin must see both fees and expenses.
 */
package ui.revenue.overview

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.dueFee.repository.DueFeeRepositoryImpl
import ui.fee.FeeSchool
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The money overview's dues: what is owed and by how many students, from the app's own repository. */
class OverviewViewModelTest {
    private val school = FeeSchool()

    @AfterEach
    fun tearDown() = school.close()

    @Test
    fun duesCountOnlyTheStudentsWhoOwe() = runBlocking {
        school.seed()
        val viewModel = school.running(OverviewViewModel(school.db, DueFeeRepositoryImpl(school.db, school.sharePref), school.navigator, school.sharePref))
        // The dues have a loading flag apart from the rest, so both must be off before the totals
        // are final.
        val state = withTimeout(10_000) { viewModel.uiState.first { !it.dueLoading && !it.isLoading } }
        assertEquals(1, state.dueStudents)
        assertTrue(state.due >= 3000.0, "three months owed: ${state.due}")
        assertTrue(state.seeIn && state.seeExpenses, "the admin sees fees and expenses")
    }
}
