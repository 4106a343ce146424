/*
 * Seeds a school, writes homework containers and per-student homework rows straight into the DAO,
 * and reads them back through WorkListViewModel. The first test checks the order of the shown list
 * and that opening a homework navigates to its check screen with the container id. The second
 * moves the calendar back twelve months and checks that no day is picked. Both tests cancel the
 * view model's job before tearDown closes the database.
 */
package ui.work

import androidx.savedstate.savedState
import data.localDb.entity.HomeWorkContainerEntity
import data.localDb.entity.HomeWorkEntity
import data.localDb.enumPackage.HomeWorkStatus
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.classwork.repository.ClassWorkRepositoryImpl
import ui.fee.FeeSchool
import ui.homework.repository.HomeWorkRepositoryImpl
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The homework given in the last 30 days: work still to check first, then the newest, each opening its check. */
class WorkListViewModelTest {
    /**
     * Shared fixture for the database, navigator and preferences; tearDown closes it after each
     * test.
     */
    private val school = FeeSchool()

    @AfterEach
    fun tearDown() = school.close()

    /**
     * Every row gets 10 as its third argument, the same number each container below is given as
     * its second.
     */
    private fun homework(id: Int, container: Int, student: Int, relation: Int, date: LocalDate, status: HomeWorkStatus) =
        HomeWorkEntity(id, container, 10, student, relation, date, status, "", null, null, 0)

    @Test
    fun `homework still to check comes first and opens its check`() = runBlocking {
        school.seed()
        // Two days ago, on a homework whose only row is already Submitted.
        val checked = school.today.minus(DatePeriod(days = 2))
        // Five days ago, on a homework with one row still Assigned.
        val open = school.today.minus(DatePeriod(days = 5))
        val dao = school.db.databaseDao()
        // The third container is 40 days old, outside the last 30 days, so it must not be shown.
        dao.upsertHomeWorkContainer(listOf(
            HomeWorkContainerEntity(1, 10, checked, "Read chapter 2", lastModified = 0),
            HomeWorkContainerEntity(2, 10, open, "Solve page 40", lastModified = 0),
            HomeWorkContainerEntity(3, 10, school.today.minus(DatePeriod(days = 40)), "Too old", lastModified = 0),
        ))
        // Container 1 has every row Submitted; container 2 still has student 2 Assigned.
        dao.upsertHomeWork(listOf(
            homework(11, 1, 1, 100, checked, HomeWorkStatus.Submitted),
            homework(21, 2, 1, 100, open, HomeWorkStatus.Submitted),
            homework(22, 2, 2, 200, open, HomeWorkStatus.Assigned),
        ))
        val viewModel = school.running(WorkListViewModel(
            savedState { putString("json", "{}") }, HomeWorkRepositoryImpl(school.db), ClassWorkRepositoryImpl(school.db),
            school.navigator, school.sharePref,
        ))
        val state = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading && it.homework.isNotEmpty() } }
        // The older "Solve page 40" comes first because it still has work to check, ahead of the
        // newer, fully checked homework.
        assertEquals(listOf("Solve page 40", "Read chapter 2"), state.shownHomework.map { it.homeWorkInfo })
        assertTrue(state.canGive)

        // Opens container 2, the homework still to check.
        viewModel.interActor.openHomework(2)
        val command = withTimeout(5_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.CheckHomeworkScreen.route, command.route)
        assertTrue(command.json!!.contains("\"homeWorkContainerId\":2"), command.json)
        // The loaders still read Room: stop them before tearDown closes the database under them.
        viewModel.viewModelScope.coroutineContext.job.cancelAndJoin()
    }
    @Test
    fun `the calendar picks no day in the same month of last year`() = runBlocking {
        school.seed()
        val viewModel = school.running(WorkListViewModel(
            savedState { putString("json", "{}") }, HomeWorkRepositoryImpl(school.db), ClassWorkRepositoryImpl(school.db),
            school.navigator, school.sharePref,
        ))
        // The calendar steps below are taken only after the first load has finished.
        withTimeout(10_000) { viewModel.uiState.first { !it.isLoading } }

        // Minus twelve months lands on the same month of last year.
        viewModel.interActor.calMonth(-12)
        viewModel.interActor.setCalendar(true)

        // No day is picked while that month is shown.
        assertEquals(null, viewModel.uiState.value.pickedDay)
        viewModel.viewModelScope.coroutineContext.job.cancelAndJoin()
    }
}
