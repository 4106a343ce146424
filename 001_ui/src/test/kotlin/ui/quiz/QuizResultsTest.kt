/*
 * Sets up a batch with two students through the network repository and creates a one-question quiz
 * aimed at that batch. It publishes the quiz and has one student play it through a
 * QuizRepositoryImpl built on a student SharePref. QuizResultsViewModel then drives two server
 * actions: remind, and posting scores into exams. The posted exam is read back from the local
 * database through ExamRepositoryImpl. A second post must leave the exam count at one. At the end,
 * the view model's own scope is cancelled and joined.
 */
package ui.quiz

import androidx.lifecycle.viewModelScope
import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.dto.QuizGivenDto
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.QuizInput
import repository.QuizQuestionInput
import repository.QuizRepositoryImpl
import ui.exam.repository.ExamRepositoryImpl
import ui.quiz.common.QuizType
import ui.quiz.editor.QuizQuestionForm
import ui.quiz.results.QuizConfirm
import ui.quiz.results.QuizResultsViewModel
import ui.student.StandInSchool
import utils.InMemorySettings
import utils.SharePref
import utils.StudentProfile
import utils.User
import kotlin.test.assertEquals
import kotlin.test.assertNotNull

/** A live quiz's results screen: reminding the batch once, then posting the scores into the exams, only once. */
class QuizResultsTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    /**
     * Builds an active student with a fixed mobile and a password of key- plus the name; the
     * player below signs in with key-Asha to match.
     */
    private fun student(name: String) = Student(
        null, null, name, "", null, null, Gender.Female, "", "9876543210", null, null, null, null, null, null,
        ActiveCloseStatus.Active, "key-$name", lastModified = 0,
    )

    @Test
    fun aRemindGoesOnceAndThePostedScoresComeBackAsAnExam() = runBlocking {
        standIn.signIn("quiz-results@example.com")
        val network = standIn.network
        // Every id used later, for the batch, students and links, is read from what standIn.saved
        // returns, so each step depends on the one before it.
        val batch = standIn.saved(network.upsert(Batch(null, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0))).id
        val asha = standIn.saved(network.upsert(student("Asha"))).id
        val ravi = standIn.saved(network.upsert(student("Ravi"))).id
        // Both students join the batch with a join date one month before today.
        for (id in listOf(asha, ravi)) standIn.saved(network.upsert(
            BatchStudentRelation(null, batch, id, school.today.minus(DatePeriod(months = 1)), null, lastModified = 0)))

        val quizzes = QuizRepositoryImpl(standIn.client, school.sharePref)
        // The quiz is targeted by batch, with the one batch id above as its list of targets.
        val quizId = standIn.saved(quizzes.save(QuizInput(null, "Capitals", null, "practice", 60, null, null, true, "batch", listOf(batch)))).quizId
        // The quiz card names its batch from the targetBatchIds it reads back.
        assertEquals(listOf(batch), standIn.saved(quizzes.quizzes()).single().targetBatchIds)
        val form = QuizQuestionForm(type = QuizType.Tf, question = "Paris is in France", tf = true)
        // The one true/false question has tf = true, so the answer true given below is correct.
        val question = standIn.saved(quizzes.saveQuestion(quizId, QuizQuestionInput(null, form.type.key, form.questionText(), form.toData(), null)))
            .questions.single().questionId
        standIn.saved(quizzes.publish(quizId, false))
        // Asha plays and is right; Ravi has not played.
        val player = QuizRepositoryImpl(standIn.client, SharePref(InMemorySettings()).apply {
            currentUser = User.StudentUser(StudentProfile(studentId = asha, name = "Asha", mobile = "9876543210",
                instituteCode = school.sharePref.instituteCode!!, instituteName = "Bright Academy", adminId = school.sharePref.adminId!!, password = "key-Asha"))
        })
        // start, answer and submit must run in this order on the same attempt id.
        val attempt = standIn.saved(player.start(quizId, false)).attemptId
        standIn.saved(player.answer(attempt, question, QuizGivenDto(value = true)))
        standIn.saved(player.submit(attempt))

        // This view model is obtained through standIn.get with the quiz id as JSON and has refresh
        // called on it by hand, unlike the ones built with running.
        val results = standIn.get<QuizResultsViewModel>("{\"quizId\":$quizId}")
        results.interActor.refresh()
        withTimeout(10_000) { results.uiState.first { it.results != null } }
        // The repository's remind is checked first to count exactly one student who has not
        // played, before the view model's remind runs.
        assertEquals(1, standIn.saved(quizzes.remind(quizId)).count, "only Ravi has yet to play")
        results.interActor.remind()
        withTimeout(10_000) { results.uiState.first { it.reminded && !it.isWorking } }

        // Posting needs ask and then confirm; the wait ends when the quiz carries examPostedAt and
        // no work is in progress.
        results.interActor.ask(QuizConfirm.PostToExams)
        results.interActor.confirm()
        val posted = withTimeout(10_000) { results.uiState.first { !it.isWorking && it.quiz?.examPostedAt != null } }
        assertNotNull(posted.quiz?.examPostedAt)
        // The sync brings the exam down: Asha has the one mark, Ravi is absent.
        val exam = ExamRepositoryImpl(school.db).collectExamCardItems(null).first().single()
        // The exam takes the quiz title as its topic and the batch name, and its max marks of 1.0
        // matches the quiz's single question.
        assertEquals(listOf("Capitals", "Class 10", "1.0"), listOf(exam.examTopic, exam.batchName, exam.examMaxMarks.toString()))
        // Each exam row maps a student name to presence and marks; a missing mark would come out
        // as null here rather than 0.0.
        val marked = ExamRepositoryImpl(school.db).getExamDetails(exam.examContainerId).first().associate { it.name to (it.isPresent to it.examMarks?.toDouble()) }
        assertEquals(mapOf("Asha" to (true to 1.0), "Ravi" to (false to 0.0)), marked)

        // A second post is refused by the server and writes no second exam.
        results.interActor.ask(QuizConfirm.PostToExams)
        results.interActor.confirm()
        withTimeout(10_000) { results.uiState.first { !it.isWorking } }
        // After the second confirm finishes, the exam list still holds only one card.
        assertEquals(1, ExamRepositoryImpl(school.db).collectExamCardItems(null).first().size)
        // Cancels the view model's own coroutines and waits for them to end before the test
        // returns.
        results.viewModelScope.coroutineContext.job.cancelAndJoin()
    }
}
