/*
 * Takes a live class through CreateLectureViewModel, OnlineLectureListViewModel,
 * LectureDetailViewModel and ClassLobbyViewModel on the StandInSchool fixture. The fixture's
 * navigator records each command the view models issue. Each test signs in, upserts one teacher
 * and one batch, and fills the create form. It then checks refusals, a one-on-one student pick, or
 * the whole path from scheduling to a LIVE lecture. The JSON cut from a navigation route is handed
 * to the next view model, and every view model's job is cancelled at the end.
 */
package ui.onlineLecture

import androidx.lifecycle.viewModelScope
import data.domain.model.Batch
import data.domain.model.Staff
import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.lec_duration_range
import lorriza.composeapp.generated.resources.notices_val_schedule_future
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.jetbrains.compose.resources.getString
import org.junit.jupiter.api.Test
import repository.LectureRepositoryImpl
import ui.onlineLecture.classLobby.ClassLobbyViewModel
import ui.onlineLecture.createLecture.CreateLectureViewModel
import ui.onlineLecture.createLecture.LectureType
import ui.onlineLecture.lectureDetail.LectureDetailViewModel
import ui.onlineLecture.lectureList.OnlineLectureListViewModel
import ui.student.StandInSchool
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** A live class scheduled on the stand-in, opened from the list into its detail, started from the lobby and shown live. */
class LiveClassTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    /**
     * Each call takes the next command from the navigator's flow, waiting up to 10 seconds, so
     * calls must follow the order the navigations happen.
     */
    private suspend fun next(): NavigationCommand = withTimeout(10_000) { school.navigator.navigation.first() }.command

    /**
     * Formats day first with two-digit day and month: day 5 of month 3 gives 05/03/ followed by
     * the four-digit year.
     */
    private fun day(d: LocalDate) = "%02d/%02d/%d".format(d.dayOfMonth, d.monthNumber, d.year)

    /** The create form of an institute with one teacher and one batch, filled for [date] with [minutes]. */
    private suspend fun form(email: String, date: LocalDate, minutes: String): CreateLectureViewModel {
        standIn.signIn(email)
        // The teacher and batch are upserted before the form is fetched, and the wait below
        // depends on both being loaded.
        standIn.saved(standIn.network.upsert(Staff(null, "Meera", null, "9000000003", "9000000003", null, Gender.Female, null,
            SalaryType.Monthly, 0.0, school.today, null, null, ActiveCloseStatus.Active, "staff-key", 0L)))
        standIn.saved(standIn.network.upsert(Batch(null, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0)))
        val create = standIn.get<CreateLectureViewModel>()
        // The form is ready once a teacher is preselected and the batch list is filled. The single
        // batch is then picked.
        val form = withTimeout(10_000) { create.uiState.first { it.selectedTeacher != null && it.batchList.isNotEmpty() } }
        with(create.interActor) {
            onTitleChanged("Algebra")
            onBatchSelected(form.batchList.single())
            onScheduledDateChanged(day(date))
            onScheduledTimeChanged("10:00")
            onDurationChanged(minutes)
        }
        return create
    }

    @Test
    fun aClassInThePastOrOverEightHoursIsRefusedAndNothingIsScheduled() = runBlocking {
        // Yesterday at 10:00 is in the past, so submit sets the schedule-in-the-future error.
        val create = form("refused@example.com", school.today.minus(DatePeriod(days = 1)), "45")
        create.interActor.onSubmit()
        val past = getString(Res.string.notices_val_schedule_future)
        assertEquals(past, withTimeout(10_000) { create.uiState.first { it.error != null } }.error)
        create.interActor.onScheduledDateChanged(day(school.today.plus(DatePeriod(days = 1))))
        // 481 minutes is one more than eight hours (480), so the duration-range error replaces the
        // first one.
        create.interActor.onDurationChanged("481")
        create.interActor.onSubmit()
        // The first refusal stays shown until another takes its place.
        assertEquals(getString(Res.string.lec_duration_range), withTimeout(10_000) { create.uiState.first { it.error != null && it.error != past } }.error)
        val lectures = LectureRepositoryImpl(standIn.client, school.sharePref, school.db)
        // Syncing returns no lectures, so neither refused submit created one.
        assertEquals(emptyList(), standIn.saved(lectures.syncLectures(quiet = true)))
        create.viewModelScope.coroutineContext.job.cancelAndJoin()
    }

    @Test
    fun aOneOnOneClassCanBeScheduledForTheStudentPickedByName() = runBlocking {
        val create = form("oneonone@example.com", school.today.plus(DatePeriod(days = 1)), "45")
        standIn.saved(standIn.network.upsert(Student(
            null, null, "Asha", "", null, null, Gender.Female, "9876543210", "9876543210", null, null, null, null, null,
            null, ActiveCloseStatus.Active, "", lastModified = 1,
        )))
        // Switching to one-on-one calls for a student. The search opens a dropdown, and the single
        // upserted student is expected to be the only match.
        create.interActor.onTypeChanged(LectureType.ONE_ON_ONE)
        create.interActor.onStudentSearchChanged("as")
        val listed = withTimeout(10_000) { create.uiState.first { it.showStudentDropdown && it.filteredStudentList.isNotEmpty() } }
        create.interActor.onStudentSelected(listed.filteredStudentList.single())
        assertEquals("Asha", create.uiState.value.selectedStudent?.name)
        // Once a student is chosen, the form can be submitted.
        assertTrue(create.uiState.value.canSubmit)
        create.viewModelScope.coroutineContext.job.cancelAndJoin()
    }

    @Test
    fun aScheduledClassIsStartedFromTheLobbyAndShowsLive() = runBlocking {
        val create = form("live@example.com", school.today.plus(DatePeriod(days = 1)), "45")
        create.interActor.onSubmit()
        // A successful submit navigates back.
        assertEquals(NavigationCommand.Back, next())

        val list = standIn.get<OnlineLectureListViewModel>()
        val scheduled = withTimeout(10_000) { list.uiState.first { it.filteredLectures.isNotEmpty() } }.filteredLectures.single()
        assertEquals(listOf("Algebra", "Meera", "SCHEDULED"), listOf(scheduled.title, scheduled.teacherName, scheduled.status))
        list.interActor.onLectureClick(scheduled.lectureId!!)
        val toDetail = next() as NavigationCommand.To
        // The JSON after ?json= is kept and passed unchanged to the detail and lobby view models.
        val json = toDetail.route.substringAfter("?json=")
        assertEquals(AppScreens.LectureDetailScreen.route, toDetail.route.substringBefore("?"))

        val detail = standIn.get<LectureDetailViewModel>(json)
        withTimeout(10_000) { detail.uiState.first { it.lecture != null } }
        detail.interActor.onStartLecture()
        val toLobby = next() as NavigationCommand.To
        // Starting from the detail screen opens the lobby with the same JSON.
        assertEquals(AppScreens.ClassLobbyScreen.route + "?json=$json", toLobby.route)
        val lobby = standIn.get<ClassLobbyViewModel>(json)
        withTimeout(10_000) { lobby.uiState.first { it.lecture != null } }
        lobby.interActor.onStartLecture()
        // The desktop opens no room: the lobby closes once the server has started the class.
        assertEquals(NavigationCommand.Back, next())

        // The detail screen reads the lecture again as it comes back into view.
        detail.loadLecture()
        // The status turns LIVE only in the reloaded lecture, after the lobby has started the
        // class.
        assertEquals("LIVE", withTimeout(10_000) { detail.uiState.first { it.lecture?.status == "LIVE" } }.lecture?.status)
        list.interActor.onRefresh()
        // onRefresh reads the list again, and its single lecture is now LIVE.
        assertEquals("LIVE", withTimeout(10_000) { list.uiState.first { s -> s.lectures.any { it.status == "LIVE" } } }.lectures.single().status)
        // Every view model's job is cancelled so none is still running when tearDown closes the
        // fixture.
        listOf(create, list, detail, lobby).forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() }
    }
}
