/*
 * Runs the chat, group, poll, inbox and doubt repositories against a StandIn server started once
 * for the class, through one HTTP client aimed at its backend path. Each test signs up its own
 * institute with one student through signedUp, using an in-memory database and settings, so tests
 * share no data. Replies are read with result, which waits past LOADING. A student's view uses a
 * SharePref logged in as that student, and another device is a separate database and SharePref
 * logged in as the same admin.
 */
package repository

import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.DataState
import data.network.Status
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import standin.StandIn
import utils.InMemorySettings
import utils.SharePref
import utils.StudentProfile
import utils.adminData
import kotlin.test.assertEquals

/** The admin's chat against the stand-in backend: open a direct chat with a student, send, and see it from another device. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ChatRepositoryImplTest {
    private lateinit var server: StandIn
    private lateinit var client: HttpClient

    @BeforeAll
    fun start() {
        server = StandIn.start()
        // Every request is resolved against the backend base URL and sent as JSON, and unknown
        // keys in replies are ignored.
        client = HttpClient(OkHttp) {
            defaultRequest {
                url { takeFrom("${server.url}/backend.example/lorriza/v5/") }
                contentType(ContentType.Application.Json)
            }
            install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true }) }
        }
    }

    @AfterAll
    fun stop() {
        client.close()
        server.stop()
    }

    /**
     * Each call builds a fresh in-memory Room database, so each device in a test has its own local
     * store.
     */
    private fun database(): LocalDatabase = Room.inMemoryDatabaseBuilder<LocalDatabase>()
        .setDriver(BundledSQLiteDriver()).setQueryCoroutineContext(Dispatchers.IO).build()

    /**
     * Returns the first state that is not LOADING, whether it reports success or failure.
     */
    private suspend fun <T> Flow<DataState<T>>.result(): DataState<T> = first { it.status != Status.LOADING }

    /** A new institute signed up on the stand-in, with one student, Asha. */
    private suspend fun signedUp(email: String): Triple<SharePref, LocalDatabase, Pair<NetworkRepositoryImpl, Int>> {
        val db = database()
        val pref = SharePref(InMemorySettings())
        val network = NetworkRepositoryImpl(db, client, pref)
        // Sign-up fills pref with the new admin, which the later upsert and chat calls rely on;
        // the message is shown if it does not succeed.
        val signUp = StartUpRepositoryImpl(client, pref, network, db).signUpAdmin("Chat School", "Owner", "9000000000", email, "secret", "school").result()
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        // A null studentId makes this an insert, and the id the server assigns comes back in the
        // result and is used as the student's id from here on.
        val studentId = network.upsert(Student(
            studentId = null, pic = null, name = "Asha", father = "Father", mother = null, dob = null, gender = Gender.Female,
            mobileW = "9000000001", mobileT = "9000000001", address = null, aadharNumber = null, caste = null,
            schoolName = null, rollNumber = null, standard = null, status = ActiveCloseStatus.Active, password = "pw", lastModified = 0L,
        )).result().data!!.id
        return Triple(pref, db, network to studentId)
    }

    @Test
    fun aMessageSentToAStudentReachesTheAdminsOtherDevice() = runBlocking {
        val (pref, db, created) = signedUp("chat@example.com")
        val (network, studentId) = created

        val chat = ChatRepositoryImpl(client, pref, db, network)
        val opened = chat.getOrCreateDirectConversation("student", studentId).result()
        assertEquals(Status.SUCCESS, opened.status, opened.message)
        assertEquals(true, opened.data!!.isNew)
        val conversationId = opened.data!!.conversationId
        // A second call for the same student returns the same conversation rather than opening a
        // new one.
        assertEquals(conversationId, chat.getOrCreateDirectConversation("student", studentId).result().data!!.conversationId)

        chat.sendText(conversationId, "Hello Asha")
        // Sent once the temporary (negative) id is replaced by the server's.
        withTimeout(10_000) { chat.observeMessages(conversationId).first { list -> list.any { it.messageId > 0 } } }

        // The other device starts with an empty database and logs in as the same admin, so
        // whatever it lists can only come from the server.
        val otherPref = SharePref(InMemorySettings()).apply { loginAsAdmin(pref.currentUser.adminData!!) }
        val otherDb = database()
        val other = ChatRepositoryImpl(client, otherPref, otherDb, NetworkRepositoryImpl(otherDb, client, otherPref))
        val list = other.fetchConversations().result()
        assertEquals(Status.SUCCESS, list.status, list.message)
        val seen = list.data!!.single()
        assertEquals(conversationId, seen.conversationId)
        assertEquals("Hello Asha", seen.lastMessageText)
        val messages = other.fetchMessages(conversationId).result()
        assertEquals(listOf("Hello Asha"), messages.data!!.map { it.textContent })
    }

    @Test
    fun aGroupIsCreatedRenamedAndListedWithItsMembers() = runBlocking {
        val (pref, db, created) = signedUp("groups@example.com")
        val (network, studentId) = created
        val groups = ChatGroupRepositoryImpl(client, pref)
        val made = groups.create("Science club", listOf(ChatGroupPick("student", studentId))).result()
        assertEquals(Status.SUCCESS, made.status, made.message)
        val id = made.data!!.conversationId
        assertEquals(Status.SUCCESS, groups.rename(id, "Science circle").result().status)
        val info = groups.info(id).result().data!!
        assertEquals("Science circle", info.name)
        assertEquals(true, info.canManage)
        // The creator appears as a member alongside the picked student, and canManage is true for
        // the creator.
        assertEquals(setOf("admin" to pref.adminId, "student" to studentId), info.members.map { it.userType to it.userId }.toSet())
        assertEquals(listOf("Asha"), info.members.filter { !it.isCreator }.map { it.name })
        val listed = ChatRepositoryImpl(client, pref, db, network).fetchConversations().result().data!!
        assertEquals(listOf(id), listed.map { it.conversationId })
    }

    /**
     * Builds a student's session in the same institute, taking the institute code and admin id
     * from the admin's SharePref.
     */
    private fun studentPref(admin: SharePref, studentId: Int) = SharePref(InMemorySettings()).apply {
        loginAsStudent(StudentProfile(studentId, "Asha", "9000000001", instituteCode = admin.instituteCode!!, instituteName = "Chat School", adminId = admin.adminId!!, password = "pw"))
    }

    @Test
    fun aGroupPollTakesOneVoteAStudentAndIsCountedForTheAdminUntilClosed() = runBlocking {
        val (pref, _, created) = signedUp("polls@example.com")
        val studentId = created.second
        val groupId = ChatGroupRepositoryImpl(client, pref).create("Class", listOf(ChatGroupPick("student", studentId))).result().data!!.conversationId
        val admin = ChatToolsRepositoryImpl(client, pref)
        val made = admin.createPoll(groupId, "Trip day?", listOf("Friday", "Saturday"), allowMultiple = false).result()
        assertEquals(Status.SUCCESS, made.status, made.message)
        val pollId = made.data!!.poll!!.pollId
        val student = ChatToolsRepositoryImpl(client, studentPref(pref, studentId))
        // With allowMultiple false, two choices are refused with a message, and a single choice is
        // accepted and echoed back in myVotes.
        assertEquals("Pick one option", student.votePoll(pollId, listOf(0, 1)).result().message)
        assertEquals(listOf(1), student.votePoll(pollId, listOf(1)).result().data!!.myVotes)
        val seen = admin.pollsOrNull(groupId)!!.single()
        // Counts and voters are indexed by option: nothing for Friday, and one vote, Asha's, for
        // Saturday.
        assertEquals(listOf(0, 1), seen.counts)
        assertEquals(listOf(emptyList(), listOf("Asha")), seen.voters)
        assertEquals(Status.SUCCESS, admin.closePoll(pollId).result().status)
        // Once the poll is closed, even a valid single vote is refused.
        assertEquals("This poll is closed", student.votePoll(pollId, listOf(0)).result().message)
    }

    @Test
    fun aStudentsUnansweredMessagesWaitInTheInboxUntilTheInstituteAnswers() = runBlocking {
        val (pref, db, created) = signedUp("waiting@example.com")
        val (network, studentId) = created
        val adminChat = ChatRepositoryImpl(client, pref, db, network)
        val conversationId = adminChat.getOrCreateDirectConversation("student", studentId).result().data!!.conversationId
        val studentDb = database()
        val asha = studentPref(pref, studentId)
        val studentChat = ChatRepositoryImpl(client, asha, studentDb, NetworkRepositoryImpl(studentDb, client, asha))
        for ((sent, text) in listOf("Sir?", "Is there class today?").withIndex()) {
            studentChat.sendText(conversationId, text)
            // Each send is awaited until that many messages have server ids, so the second is not
            // sent before the first is stored.
            withTimeout(10_000) { studentChat.observeMessages(conversationId).first { list -> list.count { it.messageId > 0 } == sent + 1 } }
        }
        val tools = ChatToolsRepositoryImpl(client, pref)
        val waiting = tools.waiting().result().data!!.single()
        // Two unanswered student messages in the one conversation give a waiting count of 2, with
        // the later text shown.
        assertEquals(listOf(conversationId, 2), listOf(waiting.conversationId, waiting.waitingCount))
        assertEquals("Is there class today?", waiting.lastText)
        adminChat.sendText(conversationId, "Yes, at 5")
        withTimeout(10_000) { adminChat.observeMessages(conversationId).first { list -> list.any { it.messageId > 0 } } }
        // An admin reply takes the conversation off the waiting list.
        assertEquals(emptyList(), tools.waiting().result().data)
    }

    @Test
    fun aStudentsDoubtIsAnsweredByTheInstituteAndReopened() = runBlocking {
        val (pref, _, created) = signedUp("doubts@example.com")
        val (network, studentId) = created
        val batchId = network.upsert(Batch(null, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0L)).result().data!!.id
        network.upsert(BatchStudentRelation(null, batchId, studentId, LocalDate(2026, 1, 1), null, lastModified = 0L)).result()
        val student = ChatToolsRepositoryImpl(client, studentPref(pref, studentId))
        // A text of a single space with no photo is refused with this message.
        assertEquals("Write the doubt or add a photo", student.askDoubt(batchId, "Maths", " ", null).result().message)
        val asked = student.askDoubt(batchId, "Maths", "Why is x² ≥ 0?", null).result()
        assertEquals(Status.SUCCESS, asked.status, asked.message)
        val doubtId = asked.data!!.doubtId

        val institute = ChatToolsRepositoryImpl(client, pref)
        // The open inbox for the batch lists the doubt with the student's name and the batch's
        // name.
        assertEquals(listOf("Asha" to "Class 10"), institute.doubtsInbox(batchId, "open").result().data!!.map { it.studentName to it.batchName })
        assertEquals(Status.SUCCESS, institute.answerDoubt(doubtId, "A square is never negative", null).result().status)
        // After the answer no open doubt is left, even with no batch filter.
        assertEquals(emptyList(), institute.doubtsInbox(null, "open").result().data)

        val mine = student.myDoubts().result().data!!.single()
        // The student sees the doubt as solved, with the answer and the answering admin's name,
        // Owner from sign-up.
        assertEquals(listOf("solved", "A square is never negative", "Owner"), listOf(mine.status, mine.answer, mine.answeredByName))
        // An answered doubt can't be deleted by the student, but reopening it sets its status back
        // to open.
        assertEquals("An answered doubt can't be withdrawn", student.doubtStudentAction(doubtId, "delete").result().message)
        assertEquals(Status.SUCCESS, student.doubtStudentAction(doubtId, "reopen").result().status)
        assertEquals("open", student.myDoubts().result().data!!.single().status)
    }
}
