/*
 * Sets up an institute through a real admin sign-up, then writes one student, batch 10 and their
 * relation straight into the database. It drives ExamsViewModel and ExamFormViewModel against that
 * data. The first test creates a series on the list and an exam in it through the form. It checks
 * both the navigation to the marks screen and that the list picks up the exam under that series.
 * The second test checks the order in which the form validates and that a refused save leaves the
 * exam table empty.
 */
package ui.exam

import androidx.savedstate.savedState
import data.localDb.entity.BatchEntity
import data.localDb.entity.BatchStudentRelationEntity
import data.localDb.entity.StudentEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.Status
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
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import ui.batch.repository.BatchRepositoryImpl
import ui.exam.repository.ExamRepositoryImpl
import ui.student.StandInSchool
import utils.InMemorySettings
import utils.SharePref
import utils.newLocalDate
import kotlin.test.assertEquals
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_topic_empty
import lorriza.composeapp.generated.resources.exf_passing_over
import kotlin.test.assertTrue

/** Creating an exam series from the exams list, then an exam in it from the exam form, on the stand-in. */
class ExamsViewModelTest {
    private val standIn = StandInSchool()
    private val client = standIn.client
    private val db = standIn.school.db
    private val navigator = standIn.school.navigator
    /**
     * A separate in-memory SharePref rather than the school's; the sign-up and every repository
     * here use this one, so the session lives in it.
     */
    private val pref = SharePref(InMemorySettings())
    private val network = NetworkRepositoryImpl(db, client, pref)

    @AfterEach
    fun close() = standIn.close()

    /**
     * Must run first in each test, because the sign-up has to succeed before rows are written; the
     * relation dated two months back makes student 1 a member of batch 10 well before today.
     */
    private suspend fun school() {
        val signUp = StartUpRepositoryImpl(client, pref, network, db)
            .signUpAdmin("Bright Academy", "Owner", "9000000000", "exams@school.example", "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        val dao = db.databaseDao()
        dao.upsertStudent(listOf(StudentEntity(
            studentId = 1, pic = null, name = "Asha", father = "", mother = null, dob = null, gender = Gender.Female,
            mobileW = "", mobileT = "", address = null, aadharNumber = null, caste = null, schoolName = null,
            rollNumber = 1, standard = null, status = ActiveCloseStatus.Active, password = "", lastModified = 0,
        )))
        dao.upsertBatch(listOf(BatchEntity(10, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0)))
        dao.upsertBatchStudentRelation(listOf(
            BatchStudentRelationEntity(100, 10, 1, newLocalDate().minus(DatePeriod(months = 2)), lastModified = 0),
        ))
    }

    /**
     * Builds a form view model on the given saved json; each call makes a new one with fresh
     * repositories over the same database.
     */
    private fun form(json: String) = standIn.running(ExamFormViewModel(
        savedState { putString("json", json) }, ExamRepositoryImpl(db), BatchRepositoryImpl(db, pref, network), network, navigator, pref,
    ))

    @Test
    fun `a series made on the exams list takes the exam the form creates`() = runBlocking {
        school()
        val exams = standIn.running(ExamsViewModel(ExamRepositoryImpl(db), BatchRepositoryImpl(db, pref, network), network, DocumentRepositoryImpl(pref), navigator, pref))
        val actor = exams.interActor
        actor.create()
        // editSeries(null) opens the series editor for a new series, which updateName and
        // saveSeries then fill in and save.
        actor.editSeries(null)
        actor.addSeriesInterActor.updateName("Term 1")
        actor.addSeriesInterActor.saveSeries()
        // addSeries returning to null marks the editor closed, and the series must also be listed
        // before its id is read.
        val series = withTimeout(10_000) { exams.uiState.first { s -> s.addSeries == null && s.seriesList.any { it.name == "Term 1" } } }
            .seriesList.first { it.name == "Term 1" }

        val form = form("{\"batchId\":10}")
        // The series list has to be loaded before selectSeries, or there is nothing to select.
        withTimeout(10_000) { form.uiState.first { it.batchId == 10 && it.series.isNotEmpty() } }
        form.interActor.selectSeries(series.examSeriesId)
        form.interActor.setTopic("Algebra test")
        form.interActor.setMaxMarks("50")
        form.interActor.save()
        // A successful save navigates with ToAndClear to the marks screen, and the command's json
        // names the new exam container.
        val command = withTimeout(10_000) { navigator.navigation.first() }.command as NavigationCommand.ToAndClear
        assertEquals(AppScreens.MarksScreen.route, command.route)

        // The list view model created earlier is still collecting, so the new exam appears without
        // reopening the list.
        val listed = withTimeout(10_000) { exams.uiState.first { s -> s.exams.any { it.examTopic == "Algebra test" } } }
        val exam = listed.exams.first { it.examTopic == "Algebra test" }
        assertEquals(series.examSeriesId, exam.examSeriesId)
        // The max typed as the text "50" is stored as 50.0.
        assertEquals(50.0, exam.examMaxMarks)
        assertTrue(command.json!!.contains("\"examContainerId\":${exam.examContainerId}"), command.json)
        // The series card counts one exam, the one just made.
        assertEquals(1, listed.seriesCards.single { it.seriesId == series.examSeriesId }.totalExams)
    }

    @Test
    fun `the form refuses a blank topic, then passing marks above the max, and saves nothing`() = runBlocking {
        school()
        val form = form("{\"batchId\":10}")
        withTimeout(10_000) { form.uiState.first { it.batchId == 10 } }
        // Max marks alone, with no topic, so the topic check is the first to fail.
        form.interActor.setMaxMarks("50")
        form.interActor.save()
        assertEquals(Res.string.academics_topic_empty, withTimeout(10_000) { form.uiState.first { it.topicError != null } }.topicError!!.text)
        form.interActor.setTopic("Algebra test")
        // 60 against a max of 50 trips the passing-marks check, whose message carries the max,
        // "50", as its argument.
        form.interActor.setPassingMarks("60")
        form.interActor.save()
        val refused = withTimeout(10_000) { form.uiState.first { it.passingError != null } }
        assertEquals(FieldError(Res.string.exf_passing_over, listOf("50")), refused.passingError)
        // Setting a topic cleared the earlier topic error, so only the passing error is left.
        assertEquals(null, refused.topicError)
        // collectExamCardItems(null) lists nothing, which shows that neither refused save wrote an
        // exam.
        assertTrue(ExamRepositoryImpl(db).collectExamCardItems(null).first().isEmpty())
    }
}
