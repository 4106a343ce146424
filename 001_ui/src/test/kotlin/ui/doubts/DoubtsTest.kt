package ui.doubts

import androidx.lifecycle.viewModelScope
import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import repository.ChatToolsRepositoryImpl
import ui.batch.repository.BatchRepositoryImpl
import ui.student.StandInSchool
import ui.student.repository.StudentRepositoryImpl
import utils.InMemorySettings
import utils.SharePref
import utils.StudentProfile
import utils.User
import kotlin.test.assertEquals

/** A student's doubt reaches the institute's inbox, and the answer sent from there comes back solved to the student. */
class DoubtsTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    /**
     * Skips LOADING emissions, fails with the server's message unless the first settled emission
     * is SUCCESS, and returns its data; a null payload fails at the not-null assertion.
     */
    private suspend fun <T> written(call: Flow<DataState<T>>) =
        call.first { it.status != Status.LOADING }.also { assertEquals(Status.SUCCESS, it.status, it.message) }.data!!

    @Test
    fun anAnsweredDoubtComesBackSolvedToTheStudent() = runBlocking {
        standIn.signIn("doubts@example.com")
        val network = standIn.network
        val batch = written(network.upsert(Batch(null, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0))).id
        val student = written(network.upsert(Student(
            null, null, "Asha", "", null, null, Gender.Female, "", "9876543210", null, null, null, null, null, null,
            ActiveCloseStatus.Active, "", lastModified = 0,
        ))).id
        // The enrolment began a month before today and has no end date, so Asha is in Class 10 on
        // the day she asks.
        written(network.upsert(BatchStudentRelation(null, batch, student, school.today.minus(DatePeriod(months = 1)), null, lastModified = 0)))

        // The student gets separate in-memory settings, so school.sharePref stays the institute's
        // sign-in. The profile copies the institute code and admin id from it, so the doubt is
        // tied to this institute.
        val studentPref = SharePref(InMemorySettings()).apply {
            currentUser = User.StudentUser(StudentProfile(studentId = student, name = "Asha", mobile = "9876543210",
                instituteCode = school.sharePref.instituteCode!!, instituteName = "Bright Academy", adminId = school.sharePref.adminId!!))
        }
        val asking = standIn.running(StudentDoubtsViewModel(ChatToolsRepositoryImpl(standIn.client, studentPref), network,
            StudentRepositoryImpl(school.db, studentPref, network), school.navigator, studentPref))
        // Opens the ask form, fills batch, subject and question, and sends.
        asking.interActor.openAsk(true)
        asking.interActor.updateAsk(batchId = batch, subject = "Maths", question = "Why is 0! equal to 1?")
        asking.interActor.send()
        // Sending is over only when the flag is cleared and the form has closed.
        withTimeout(10_000) { asking.uiState.first { !it.isSending && !it.showAsk } }

        // Registers the institute's SharePref in Koin before the inbox view model is built.
        loadKoinModules(module { single { school.sharePref } })
        val inbox = standIn.running(DoubtsInboxViewModel(ChatToolsRepositoryImpl(standIn.client, school.sharePref), network,
            BatchRepositoryImpl(school.db, school.sharePref, network), school.navigator))
        inbox.interActor.setStatus("open")
        // single() also fails if the student's doubt reached the inbox more than once.
        val doubt = withTimeout(10_000) { inbox.uiState.first { !it.isLoading && it.doubts.isNotEmpty() } }.doubts.single()
        assertEquals(listOf("Asha", "Class 10", "Why is 0! equal to 1?"), listOf(doubt.studentName, doubt.batchName, doubt.question))
        inbox.interActor.openAnswer(doubt)
        inbox.interActor.updateAnswer("An empty product is 1.")
        inbox.interActor.sendAnswer()
        // The answer has been sent once sending stops and no doubt is open for answering.
        withTimeout(10_000) { inbox.uiState.first { !it.isSending && it.answering == null } }
        // The screen reloads its list as it comes back into view.
        inbox.interActor.refresh()
        // The answered doubt no longer counts as open, so the open list comes back empty.
        assertEquals(emptyList(), withTimeout(10_000) { inbox.uiState.first { !it.isLoading && it.doubts.isEmpty() } }.doubts)

        asking.interActor.refresh()
        val solved = withTimeout(10_000) { asking.uiState.first { s -> s.doubts.any { it.status == "solved" } } }.doubts.single()
        assertEquals("An empty product is 1.", solved.answer)
        // Cancels both view models' scopes and waits for them, so no collector keeps running after
        // this test.
        listOf(asking, inbox).forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() }
    }
}
