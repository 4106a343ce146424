package ui.quiz

import androidx.savedstate.savedState
import data.network.Status
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.CourseRepositoryImpl
import repository.DocumentRepositoryImpl
import repository.NetworkRepositoryImpl
import repository.QuizQuestionInput
import repository.QuizRepositoryImpl
import ui.batch.repository.BatchRepositoryImpl
import ui.student.StandInSchool
import ui.quiz.common.QuizType
import ui.quiz.editor.QuizEditorViewModel
import ui.quiz.editor.QuizQuestionForm
import ui.quiz.play.PlayPhase
import ui.quiz.play.QuizPlayViewModel
import utils.InMemorySettings
import utils.SharePref
import utils.StudentProfile
import utils.User
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** A quiz written in the editor's view model and played by a student through QuizPlay's, against the stand-in. */
class QuizMakeAndPlayTest {
    private val standIn = StandInSchool()
    private val school = standIn.school
    private val client = standIn.client

    @AfterEach
    fun close() = standIn.close()

    /**
     * Sends a JSON body whose values are all strings, except nested JsonObjects, which pass
     * through as they are; a number such as adminId therefore goes as its text form. The reply is
     * decoded as a JsonObject.
     */
    private suspend fun post(path: String, vararg fields: Pair<String, Any>): JsonObject = client.post(path) {
        setBody(JsonObject(fields.associate { (k, v) -> k to if (v is JsonObject) v else JsonPrimitive(v.toString()) }))
    }.body<JsonObject>()

    @Test
    fun `a quiz made in the editor is played by a student and scored`() = runBlocking {
        // The data object of the sign-up reply supplies the admin id and institute code that every
        // later call uses.
        val admin = post("login/signUp", "email" to "quiz@school.example", "password" to "secret",
            "instituteName" to "Bright Academy", "name" to "Owner")["data"]!!.jsonObject
        val adminId = admin["adminUserId"]!!.jsonPrimitive.int
        val code = admin["instituteCode"]!!.jsonPrimitive.content
        val written = post("upsert/students", "adminId" to adminId, "instituteCode" to code,
            "data" to JsonObject(mapOf("name" to JsonPrimitive("Asha"), "password" to JsonPrimitive("key1"), "status" to JsonPrimitive(1))))
        // The student id is taken from the raw reply text with a regex on the first "id": number,
        // not read by a JSON path.
        val studentId = Regex("\"id\":(\\d+)").find(written.toString())!!.groupValues[1].toInt()

        // The institute writes a practice quiz for all students: one choice question, one true/false.
        val pref = school.sharePref.apply {
            currentUser = User.AdminUser((currentUser as User.AdminUser).admin.copy(adminUserId = adminId, instituteCode = code))
        }
        val network = NetworkRepositoryImpl(school.db, client, pref)
        val batches = BatchRepositoryImpl(school.db, pref, network)
        val editor = standIn.running(QuizEditorViewModel(savedState(), QuizRepositoryImpl(client, pref), batches, school.navigator, pref,
            CourseRepositoryImpl(client, pref, school.db, batches)))
        val make = editor.interActor
        make.setTitle("Capitals")
        make.setAllStudents(true)
        // After nextFromSetup the wait needs both a quiz and step 2, because the questions below
        // need that quiz's id.
        make.nextFromSetup()
        withTimeout(10_000) { editor.uiState.first { it.quiz != null && it.step == 2 } }
        // The questions go in as the editor's save sends them (its saved-toast text needs a composition's
        // resources, which a headless run lacks): the form's text and data for the quiz.
        val quizzes = QuizRepositoryImpl(client, pref)
        val created = editor.uiState.value.quiz!!.quizId
        // Each form is turned into a save payload through form.type.key, questionText() and
        // toData(). The first form keeps the default type and marks option index 1, Paris, as
        // correct.
        for (form in listOf(
            QuizQuestionForm(question = "Capital of France?", options = listOf("Rome", "Paris"), correctIndex = 1),
            QuizQuestionForm(type = QuizType.Tf, question = "Paris is in Italy", tf = false),
        )) quizzes.saveQuestion(created, QuizQuestionInput(null, form.type.key, form.questionText(), form.toData(), null))
            .first { it.status != Status.LOADING }
        make.publish()
        val published = withTimeout(10_000) { editor.uiState.first { it.justPublished } }.quiz!!
        // Publishing must leave the quiz live with both questions attached.
        assertEquals("live" to 2, published.status to published.questions.size)
        val quizId = published.quizId
        // setAllStudents(true) was chosen in setup, and the one student written above is the only
        // target, so the count is 1.
        assertEquals(1, editor.uiState.value.targetCount)

        // The student gets the first right and the second wrong.
        val studentPref = SharePref(InMemorySettings()).apply {
            currentUser = User.StudentUser(StudentProfile(studentId = studentId, name = "Asha", mobile = "", instituteCode = code,
                instituteName = "Bright Academy", adminId = adminId, password = "key1"))
        }
        // The play view model reads its quiz id from the json key of the saved state; its
        // repositories all use the student's SharePref.
        val play = standIn.running(QuizPlayViewModel(savedState { putString("json", """{"quizId":$quizId}""") }, QuizRepositoryImpl(client, studentPref),
            DocumentRepositoryImpl(studentPref), school.navigator, studentPref, CourseRepositoryImpl(client, studentPref, school.db, batches)))
        val started = withTimeout(10_000) { play.uiState.first { it.phase != PlayPhase.Loading } }
        assertNull(started.error)
        assertEquals(listOf("Capital of France?", "Paris is in Italy"), started.questions.map { it.question })
        // Index 1 is Paris, the right answer. After check, the wait needs one feedback entry and
        // checking to have ended.
        play.interActor.pickOption(1)
        play.interActor.check()
        val first = withTimeout(10_000) { play.uiState.first { it.feedback.size == 1 && !it.checking } }
        assertEquals(true, first.currentFeedback?.correct)
        play.interActor.next()
        // True is the wrong answer to a false statement. The wait that follows expects a second
        // feedback entry with no call to check, so picking a true/false answer must produce its
        // feedback on its own.
        play.interActor.pickTf(true)
        withTimeout(10_000) { play.uiState.first { it.feedback.size == 2 && !it.checking } }
        play.interActor.finish()
        val result = withTimeout(10_000) { play.uiState.first { it.phase == PlayPhase.Result } }.outcome!!
        assertEquals(1, result.correctCount)
        assertEquals(2, result.questionCount)
        // One of two correct gives 50 percent, and the assertion message below gives the pass mark
        // as 60.
        assertEquals(50, result.pct)
        assertTrue(!result.passed, "50% is below the 60% pass mark")

        // The institute's results, and the student's list and board, show the attempt.
        val results = quizzes.results(quizId).first { it.status != Status.LOADING }.data!!
        assertEquals(listOf(Triple("Asha", 50, false)), results.played.map { Triple(it.name, it.pct, it.passed) })
        // From the single attempt, the first question is 100 percent correct and the second 0.
        assertEquals(listOf(100, 0), results.questions.map { it.correctPct })
        val studentQuizzes = QuizRepositoryImpl(client, studentPref)
        val card = studentQuizzes.studentQuizzes().first { it.status != Status.LOADING }.data!!.quizzes.single()
        // The student's card shows the quiz as done, with 50 as the best score.
        assertEquals("done" to 50, card.state to card.bestPct)
        val board = studentQuizzes.board(null).first { it.status != Status.LOADING }.data!!
        assertEquals(1 to 10, board.me!!.rank to board.me!!.xp)
    }
}
