/*
 * Seeds series 7 with two tests for batch 10 and drives ResultShareViewModel through its students,
 * one send each. Each student is marked SENT or SKIPPED until the run is done. The marks outlast
 * the view model: after its scope is cancelled, a new one built with the same json reads them
 * back, and sendSkipped returns to the skipped student.
 */
package ui.exam.resultCard

import androidx.lifecycle.viewModelScope
import data.localDb.entity.ExamContainerEntity
import data.localDb.entity.ExamEntity
import data.localDb.entity.ExamSeriesEntity
import data.localDb.entity.StudentEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.student.StandInSchool
import kotlin.test.assertEquals
import kotlin.test.assertNotNull

/**
 * Sharing a series' results with the parents: the tool is off on the stand-in, so the card rendered
 * there goes as a picture; a student with no number is skipped, and the marks outlast the screen.
 */
class ResultShareTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun eachStudentsCardIsSentOrSkippedAndTheMarksComeBackWithTheScreen() = runBlocking {
        standIn.signIn("share@example.com")
        school.seed()
        val dao = school.db.databaseDao()
        // Student 1 is given a phone number in mobileW so its card can be sent; the expectations
        // also rely on seed() leaving student 2 as "Owes Fees" in batch 10 with no number.
        dao.upsertStudent(listOf(StudentEntity(
            studentId = 1, pic = null, name = "Paid Up", father = "", mother = null, dob = null, gender = Gender.Male,
            mobileW = "9000000001", mobileT = "", address = null, aadharNumber = null, caste = null, schoolName = null,
            rollNumber = 1, standard = null, status = ActiveCloseStatus.Active, password = "", lastModified = 0,
        )))
        val day = school.today.minus(DatePeriod(days = 7))
        dao.upsertExamSeries(listOf(ExamSeriesEntity(7, 1, "Term 1", null, null, 0)))
        dao.upsertExamContainer(listOf(
            ExamContainerEntity(5, 10, day, "Algebra", 50.0, examSeriesId = 7, lastModified = 0),
            ExamContainerEntity(6, 10, day, "Geometry", 50.0, examSeriesId = 7, lastModified = 0),
        ))
        // Student 1 sat both tests, scoring 40 and 30; student 2 scored 45 on test 5 and was
        // absent from test 6, whose 0.0 is not counted.
        dao.upsertExam(listOf(
            ExamEntity(1, 5, 10, 1, 40.0, true, null, 0), ExamEntity(2, 6, 10, 1, 30.0, true, null, 0),
            ExamEntity(3, 5, 10, 2, 45.0, true, null, 0), ExamEntity(4, 6, 10, 2, 0.0, false, null, 0),
        ))
        val args = "{\"seriesId\":7,\"batchId\":10}"

        val share = standIn.get<ResultShareViewModel>(args)
        val loaded = withTimeout(10_000) { share.uiState.first { !it.isLoading && it.card != null } }
        // 70 of 100 falls in the default B2 band (61–70), 45 of the 50 sat in A2 (81–90).
        assertEquals(
            listOf(Triple("Paid Up", "70/100", "B2"), Triple("Owes Fees", "45/50", "A2")),
            loaded.students.map { Triple(it.name, it.totalText, it.grade) },
        )
        // cardFor names the student whose card is rendered, the first in the list.
        assertEquals(1, loaded.cardFor)
        share.interActor.send()
        val sent = withTimeout(10_000) { share.uiState.first { ShareMark.SENT in it.marks.values && !it.busy } }
        // With toolOn false, the share goes as the rendered picture, and currentId has moved on to
        // the next student, 2.
        assertEquals(false, sent.toolOn)
        assertEquals(2, sent.currentId)
        // "Owes Fees" has no number: sending skips the student.
        share.interActor.send()
        val done = withTimeout(10_000) { share.uiState.first { it.done } }
        assertEquals(mapOf(1 to ShareMark.SENT, 2 to ShareMark.SKIPPED), done.marks)
        // Cancelling the scope and joining it stops this view model before another is built on the
        // same data.
        share.viewModelScope.coroutineContext.job.cancelAndJoin()

        val again = standIn.get<ResultShareViewModel>(args)
        val reopened = withTimeout(10_000) { again.uiState.first { !it.isLoading } }
        // One student was sent, and the run still counts as done in a new view model.
        assertEquals(1 to true, reopened.sentCount to reopened.done)
        again.interActor.sendSkipped()
        // sendSkipped goes back to student 2, the only one marked SKIPPED.
        assertNotNull(again.uiState.value.current).let { assertEquals("Owes Fees", it.name) }
        again.viewModelScope.coroutineContext.job.cancelAndJoin()
    }
}
