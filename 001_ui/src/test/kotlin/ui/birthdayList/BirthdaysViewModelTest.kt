/*
 * Tests that a student whose date of birth falls on today's month and day is listed by the
 * birthdays view model, and that tapping her sends a navigation command to the profile screen with
 * her id in its JSON. The second test starts a child JVM that runs this file's own main function,
 * with TZ set to a zone whose calendar date differs from UTC's. It then reads the child's printed
 * line to check that the DAO's birthday list and count follow the local day. main stores only that
 * one student, prints the list and the count, and exits with status 0.
 */
package ui.birthdayList

import data.localDb.entity.StudentEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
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
import ui.birthdayList.repository.BirthdayListRepositoryImpl
import ui.fee.FeeSchool
import java.io.File
import java.time.OffsetDateTime
import java.time.ZoneOffset
import kotlin.system.exitProcess
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The birthdays list: today's birthday from Room, and a tap that opens the student's profile. */
class BirthdaysViewModelTest {
    /**
     * JUnit Jupiter creates a new test instance for each test method by default, so each test gets
     * its own FeeSchool, and tearDown closes it.
     */
    private val school = FeeSchool()

    @AfterEach
    fun tearDown() = school.close()

    @Test
    fun todaysBirthdayIsListedAndOpensTheProfile() = runBlocking {
        school.seed()
        // Subtracting whole years keeps today's month and day, so the student has a birthday today
        // whatever year it gives.
        val dob = school.today.minus(DatePeriod(years = 12))
        school.db.databaseDao().upsertStudent(listOf(StudentEntity(
            studentId = 3, pic = null, name = "Birthday Kid", father = "", mother = null, dob = dob, gender = Gender.Female,
            mobileW = "", mobileT = "", address = null, aadharNumber = null, caste = null, schoolName = null,
            rollNumber = 3, standard = null, status = ActiveCloseStatus.Active, password = "", lastModified = 0,
        )))
        val viewModel = school.running(BirthdaysViewModel(
            BirthdayListRepositoryImpl(school.db), DocumentRepositoryImpl(school.sharePref), school.navigator, school.sharePref,
        ))
        // first skips every emission that is still loading and returns the first finished state,
        // failing after 10 s.
        val state = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading } }
        assertEquals(listOf("Birthday Kid"), state.students.map { it.name })

        viewModel.interActor.openStudent(3)
        // Takes the next navigation emission after the tap; the cast fails the test if it is not a
        // NavigationCommand.To.
        val command = withTimeout(5_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.StudentProfileScreen.route, command.route)
        // json!! fails if the command carries no JSON; the check only asks that the id 3 appears
        // somewhere in it, and shows the JSON on failure.
        assertTrue(command.json!!.contains("3"), command.json)
    }
}

/** Birthdays in a zone whose date is not UTC's date: the local day decides. */
class BirthdaysAwayFromUtcTest {
    /**
     * The zone is chosen from the current UTC hour so that the child's local date is never UTC's
     * date. For example, at 15:00 UTC a zone 14 hours ahead reads 05:00 the next day, and at 08:00
     * UTC a zone 12 hours behind reads 20:00 the day before.
     */
    @Test
    fun todaysBirthdayIsListedAndCountedOnTheLocalDay() {
        // 14 hours ahead of UTC is a day ahead from 10:00 UTC on; 12 hours behind is a day behind before noon.
        val zone = if (OffsetDateTime.now(ZoneOffset.UTC).hour >= 12) "Etc/GMT-14" else "Etc/GMT+12"
        // The child uses the same java binary and classpath as this test run, so it can load the
        // compiled test classes and the file-level main, whose class name is the file name plus
        // Kt.
        val java = File(System.getProperty("java.home"), "bin/java").path
        // TZ in the child's environment sets that JVM's default zone, which leaves this process's
        // zone unchanged; merging stderr into stdout puts any stack trace into the assertion
        // message.
        val run = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "ui.birthdayList.BirthdaysViewModelTestKt")
            .redirectErrorStream(true).apply { environment()["TZ"] = zone }.start()
        // Reading all output before waitFor keeps the child from blocking on a full pipe; readText
        // returns once the child closes its output.
        val out = run.inputStream.bufferedReader().readText()
        run.waitFor()
        // The expected line is the names list as printed by List.toString, then a space and the
        // count: one student gives "[Birthday Kid] 1". A whole-line match fails on any extra
        // student or a different count.
        assertTrue(out.lines().contains("[Birthday Kid] 1"), out)
    }
}

/** Lists and counts, in this process's zone, the birthday of a student born twelve years ago today. */
fun main() {
    // use closes the FeeSchool once the block returns, and runBlocking hands the built string out
    // as line.
    val line = runBlocking {
        FeeSchool().use { school ->
            school.db.databaseDao().upsertStudent(listOf(StudentEntity(
                studentId = 3, pic = null, name = "Birthday Kid", father = "", mother = null,
                dob = school.today.minus(DatePeriod(years = 12)), gender = Gender.Female, mobileW = "", mobileT = "",
                address = null, aadharNumber = null, caste = null, schoolName = null, rollNumber = 3, standard = null,
                status = ActiveCloseStatus.Active, password = "", lastModified = 0,
            )))
            // Both flows are read once with first(), so the line shows the DAO's first emission
            // for the list and for the count.
            val dao = school.db.dataDao()
            "${dao.collectBirthdayStudentsList().first().map { it.name }} ${dao.collectTodayBirthdayCount().first()}"
        }
    }
    println(line)
    // exitProcess ends the JVM at once, without waiting for any non-daemon threads still running,
    // so the parent's waitFor returns.
    exitProcess(0)
}
