/*
 * Tests NetworkRepositoryImpl and the smaller repositories built on the same client and SharePref
 * against one StandIn server, started once for the whole class. Each test signs up a new institute
 * under its own email and then signs in on a new empty in-memory Room database, so the tests share
 * the server but no rows. Several tests build a second NetworkRepositoryImpl with its own database
 * and a SharePref logged in as the same admin, which lets syncData and the replies to writes be
 * checked between devices. Single calls are read with result, which takes the first non-LOADING
 * state, while syncData is read with last so that every stage finishes.
 */
package repository

import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import data.domain.model.Expense
import data.domain.model.Staff
import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import data.localDb.enumPackage.StaffEntryType
import data.network.DataState
import data.network.Status
import data.network.dto.NoticeDetailRequest
import data.network.dto.NoticeFields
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
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import standin.StandIn
import utils.InMemorySettings
import utils.SharePref
import utils.adminData
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** The admin's jobs against the stand-in backend: sign in, the full sync into Room, a row saved and deleted. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class NetworkRepositoryImplTest {
    /**
     * Set in start and shared by every test; the PER_CLASS lifecycle is what lets start and stop
     * be ordinary member functions that fill and close these fields.
     */
    private lateinit var server: StandIn
    private lateinit var client: HttpClient

    @BeforeAll
    fun start() {
        server = StandIn.start()
        // The URL is kept in the standin.url system property and read back when the client's
        // default request is built.
        System.setProperty("standin.url", server.url)
        // As the app builds its backend client: relative paths under the backend's prefix, JSON both ways.
        client = HttpClient(OkHttp) {
            defaultRequest {
                // The trailing slash matters: Ktor resolves a relative request path against this
                // base, and without the slash the last segment, v5, would be replaced instead of
                // extended.
                url { takeFrom("${System.getProperty("standin.url")}/backend.example/lorriza/v5/") }
                contentType(ContentType.Application.Json)
            }
            // ignoreUnknownKeys lets a reply carry fields the DTOs lack without failing to decode;
            // isLenient accepts loosely formatted JSON.
            install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true }) }
        }
    }

    @AfterAll
    fun stop() {
        client.close()
        server.stop()
        // Clearing the property means a later class in the same JVM cannot pick up this stopped
        // server's URL.
        System.clearProperty("standin.url")
    }

    /**
     * Each call makes a new, empty database, which is how the tests model a separate device;
     * queries run on Dispatchers.IO rather than on the runBlocking thread.
     */
    private fun database(): LocalDatabase = Room.inMemoryDatabaseBuilder<LocalDatabase>()
        .setDriver(BundledSQLiteDriver())
        .setQueryCoroutineContext(Dispatchers.IO)
        .build()

    /**
     * Same rule as elsewhere: the first state that is not LOADING, and NoSuchElementException if
     * none arrives.
     */
    private suspend fun <T> Flow<DataState<T>>.result(): DataState<T> = first { it.status != Status.LOADING }

    /** A fresh institute signed up on the stand-in, then signed in on a new device (empty database). */
    private fun signedIn(email: String): Triple<SharePref, LocalDatabase, NetworkRepositoryImpl> = runBlocking {
        val db = database()
        val pref = SharePref(InMemorySettings())
        val network = NetworkRepositoryImpl(db, client, pref)
        val startUp = StartUpRepositoryImpl(client, pref, network, db)
        val signUp = startUp.signUpAdmin("Test Institute", "Owner", "9000000000", email, "secret", "school").result()
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        // After logout, the session comes from signInAdmin alone, as on a new device; the next
        // check confirms that sign-in restores the adminId that sign-up created.
        pref.logout()
        val signIn = startUp.signInAdmin(email, "secret").result()
        assertEquals(Status.SUCCESS, signIn.status, signIn.message)
        assertEquals(signUp.data!!.adminUserId, pref.adminId)
        Triple(pref, db, network)
    }

    /**
     * Built with no id; tests take the server-given id from the upsert result, and the password
     * includes the name so each student's is distinct.
     */
    private fun student(name: String) = Student(
        studentId = null, pic = null, name = name, father = "Father", mother = null, dob = null, gender = Gender.Male,
        mobileW = "9000000001", mobileT = "9000000001", address = null, aadharNumber = null, caste = null,
        schoolName = null, rollNumber = null, standard = null, status = ActiveCloseStatus.Active,
        password = "pw-$name", lastModified = 0L,
    )

    @Test
    fun adminSavesSyncsAndDeletesAStudentAcrossTwoDevices() = runBlocking {
        val (_, firstDb, first) = signedIn("owner@example.com")
        // Saved the way the student form does: upsert, then the first non-loading state.
        val saved = first.upsert(student("Asha")).result()
        assertEquals(Status.SUCCESS, saved.status, saved.message)
        val id = saved.data!!.id
        // Read straight from the DAO, which shows that upsert also wrote the row into this
        // device's database.
        assertEquals("Asha", firstDb.dataDao().getStudentProfile(id)?.name)

        // A second device of the same admin pulls it with the full sync it runs after sign-in.
        val secondDb = database()
        // A new SharePref logged in with the first device's admin data: the same account, but an
        // empty database.
        val second = NetworkRepositoryImpl(secondDb, client, SharePref(InMemorySettings()).apply {
            loginAsAdmin(first.sharePref.currentUser.adminData!!)
        })
        // true is clearDatabase, the full sync; last waits for the whole flow rather than its
        // first settled stage.
        val sync = second.syncData(true).last()
        assertEquals(Status.SUCCESS, sync.status, sync.message)
        assertEquals("Asha", secondDb.dataDao().getStudentProfile(id)?.name)

        // Deleted there; the first device's resume sync applies the deletion.
        val deleted = second.deleteStudent(id).result()
        assertEquals(Status.SUCCESS, deleted.status, deleted.message)
        // The deleting device removes its own row at once, without a sync.
        assertNull(secondDb.dataDao().getStudentProfile(id))
        // false keeps the local rows, and this sync must still carry the deletion made on the
        // other device.
        assertEquals(Status.SUCCESS, first.syncData(false).last().status)
        assertNull(firstDb.dataDao().getStudentProfile(id))
    }

    @Test
    fun aWriteReplyBringsTheOtherDevicesChanges() = runBlocking {
        val (_, _, first) = signedIn("second-owner@example.com")
        assertEquals(Status.SUCCESS, first.upsert(student("Ravi")).result().status)
        val otherDb = database()
        val other = NetworkRepositoryImpl(otherDb, client, SharePref(InMemorySettings()).apply {
            loginAsAdmin(first.sharePref.currentUser.adminData!!)
        })
        assertEquals(Status.SUCCESS, other.syncData(true).last().status)
        // After the other device synced, the first adds a student; the other's next write carries it back.
        val meera = first.upsert(student("Meera")).result().data!!.id
        // The other device synced before Meera existed, so it has no row yet.
        assertNull(otherDb.dataDao().getStudentProfile(meera))
        assertEquals(Status.SUCCESS, other.upsert(student("Kiran")).result().status)
        // Meera appears right after the other device's own write, so the reply to that upsert
        // applied changes it had not yet synced.
        assertEquals("Meera", otherDb.dataDao().getStudentProfile(meera)?.name)
    }

    @Test
    fun anImportedSheetBecomesStudentsOnTheNextSync() = runBlocking {
        val (_, db, network) = signedIn("import-owner@example.com")
        // The sheet as the documents service's excel call makes it for the student list helper.
        val sheet = "\"Name\",\"Father\",\"Gender\",\"PrimaryNumber\"\r\n\"Neha\",\"Raj\",\"Female\",\"9000000002\""
        val imported = network.importStudent(sheet.toByteArray(), "students.xlsx").result()
        assertEquals(Status.SUCCESS, imported.status, imported.message)
        val sync = network.syncData(true).last()
        assertEquals(Status.SUCCESS, sync.status, sync.message)
        // Neha is read only after a full sync; single fails if the name appears zero times or more
        // than once.
        val neha = db.dataDao().collectAllStudents().first().single { it.name == "Neha" }
        assertEquals(Gender.Female, neha.gender)
        // The sheet's PrimaryNumber is the main number the list shows.
        assertEquals("9000000002", neha.mobileT)
    }

    @Test
    fun aStaffMembersExpenseShowsInTheAdminsStaffLog() = runBlocking {
        val (adminPref, adminDb, admin) = signedIn("log-owner@example.com")
        // staff-key is the value the staff member later signs in with, together with the institute
        // code.
        val staff = Staff(null, "Sunil", null, "9000000003", "9000000003", null, Gender.Male, null, SalaryType.Monthly, 0.0,
            LocalDate(2026, 1, 1), null, null, ActiveCloseStatus.Active, "staff-key", 0L)
        assertEquals(Status.SUCCESS, admin.upsert(staff).result().status)
        // The staff member signs in by institute code on their own device and records an expense.
        val staffDb = database()
        val staffPref = SharePref(InMemorySettings())
        val staffNetwork = NetworkRepositoryImpl(staffDb, client, staffPref)
        // The staff device signs in with the institute code from the admin's session, not with an
        // email.
        val login = StartUpRepositoryImpl(client, staffPref, staffNetwork, staffDb).staffLogin(adminPref.instituteCode!!, "staff-key").result()
        assertEquals(Status.SUCCESS, login.status, login.message)
        assertEquals(Status.SUCCESS, staffNetwork.upsert(Expense(null, 0, LocalDate(2026, 12, 1), "Chalk", 50.0, null, 0L)).result().status)
        // syncStaffLog pulls the staff log into the admin's database; single checks that exactly
        // one entry came back, the expense insert.
        assertEquals(Status.SUCCESS, admin.syncStaffLog().result().status)
        assertEquals(StaffEntryType.ExpenseInsert, adminDb.dataDao().collectAllStaffLog().first().single().event)
    }

    @Test
    fun aStudentsSuggestionIsAnsweredAndLeavesTheOpenInbox() = runBlocking {
        val (pref, _, admin) = signedIn("suggestion-owner@example.com")
        val studentId = admin.upsert(student("Mira")).result().data!!.id
        // Built from the admin's client and SharePref only, with no database.
        val suggestions = SuggestionRepositoryImpl(client, pref)
        val sent = suggestions.create(studentId, "facilities", "More fans please", isAnonymous = false).result()
        assertEquals(Status.SUCCESS, sent.status, sent.message)
        val inbox = suggestions.inbox("open").result().data!!
        assertEquals("Mira", inbox.suggestions.single().studentName)
        // One new suggestion before it is answered.
        assertEquals(1, inbox.newCount)
        assertEquals(Status.SUCCESS, suggestions.update(sent.data!!.suggestionId, "resolved", "Done").result().status)
        // Once resolved, it no longer appears in the open inbox, yet the student's own list still
        // shows the reply.
        assertEquals(0, suggestions.inbox("open").result().data!!.suggestions.size)
        assertEquals("Done", suggestions.mine(studentId).result().data!!.suggestions.single().reply)
    }

    @Test
    fun aNoticesAnswersShowInItsCountsAndReminders() = runBlocking {
        val (pref, _, admin) = signedIn("notice-owner@example.com")
        val asha = admin.upsert(student("Asha")).result().data!!.id
        admin.upsert(student("Ravi")).result()
        // Sent to "all", so both students count in the audience.
        val posted = admin.upsertAnnouncement("Sports day", "Come along", "all", null).result()
        assertEquals(Status.SUCCESS, posted.status, posted.message)
        val id = posted.data!!.id
        val notices = NoticeRepositoryImpl(client, pref)
        val saved = notices.saveDetails(id, NoticeDetailRequest("event", NoticeFields(rsvp = true), requireAck = true)).result()
        assertEquals(Status.SUCCESS, saved.status, saved.message)
        assertEquals(Status.SUCCESS, notices.respond(asha, id, "rsvp", "yes").result().status)
        assertEquals(Status.SUCCESS, notices.respond(asha, id, "ack", null).result().status)
        // Stats are keyed by the notice id as a string, hence "$id".
        val stats = notices.details(null).result().data!!.stats.getValue("$id")
        // The audience is the two students; only Asha saw, acknowledged and answered yes.
        assertEquals(listOf(2, 1, 1, 1), listOf(stats.audience, stats.seen, stats.ack, stats.yes))
        assertEquals("yes", notices.details(asha).result().data!!.responses.getValue("$id").rsvp)
        // Ravi has not answered, and reminded comes back as 1.
        assertEquals(1, notices.remind(id).result().data!!.reminded)
    }

    @Test
    fun aGivenBadgeShowsOnTheStudentUntilRevoked() = runBlocking {
        val (pref, _, admin) = signedIn("award-owner@example.com")
        val asha = admin.upsert(student("Asha")).result().data!!.id
        val awards = AwardRepositoryImpl(client, pref)
        val badge = awards.saveBadge(null, 3, "Star reader").result().data!!
        // The note is sent with extra spaces and read back trimmed, as the check on the student's
        // awards below shows.
        assertEquals(1, awards.give(badge.awardBadgeId, listOf(asha), "  Read ten books ", "2026-12-01").result().data!!.given)
        assertEquals(1, awards.badges().result().data!!.single().timesGiven)
        val group = awards.studentAwards(asha).result().data!!.badges.single()
        assertEquals("Read ten books", group.awards.single().note)
        assertEquals(Status.SUCCESS, awards.revoke(group.awards.single().studentAwardId).result().status)
        // After the only award is revoked, the student's total drops to 0.
        assertEquals(0, awards.studentAwards(asha).result().data!!.total)
    }

    @Test
    fun issuedCertificatesAreNumberedAndOnlyShownOnesReachTheStudent() = runBlocking {
        val (pref, _, admin) = signedIn("certificate-owner@example.com")
        val asha = admin.upsert(student("Asha")).result().data!!.id
        val ravi = admin.upsert(student("Ravi")).result().data!!.id
        val certificates = CertificateRepositoryImpl(client, pref)
        // The prefix SPS sets the number series: SPS-0001 and SPS-0002, in list order. The shown
        // flag decides visibility, so given lists both certificates, but Ravi's own list is empty.
        val issued = certificates.issue("award", "First place", "classic", "2026-12-01", "SPS",
            listOf(asha to """{"shown":true}""", ravi to """{"shown":false}""")).result()
        assertEquals(listOf("SPS-0001", "SPS-0002"), issued.data!!.map { it.number })
        assertEquals(2, certificates.given().result().data!!.size)
        assertEquals(0, certificates.mine(ravi).result().data!!.size)
        assertEquals("First place", certificates.mine(asha).result().data!!.single().forLine)
    }

    @Test
    fun aStudentSeenInTheStudentAppCountsAsConnected() = runBlocking {
        val (pref, _, admin) = signedIn("growth-owner@example.com")
        val asha = admin.upsert(student("Asha")).result().data!!.id
        admin.upsert(student("Ravi")).result()
        // Only Asha gets a last-seen time, so the result is 2 in total, 1 connected, and her id
        // alone.
        assertEquals(Status.SUCCESS, admin.updateStudentLastSeen(asha, 1_765_000_000L).result().status)
        val connected = GrowthRepositoryImpl(client, pref).parentsConnected().result().data!!
        assertEquals(listOf(2, 1), listOf(connected.total, connected.connected))
        assertEquals(listOf(asha), connected.connectedStudentIds)
    }
}
