/*
 * Sets up one institute with a published batch course and follows that course from two sides: the
 * student's own app and the institute's course screens. Institute-side view models come from
 * StandInSchool's container. Student-side ones are built by hand around a CourseRepositoryImpl
 * whose SharePref holds a StudentUser, while its client, database and batch repository belong to
 * the institute. Every view model passes through opened(), which records it so that tearDown can
 * cancel its scope before StandInSchool is closed and user.home is restored. Tests act through
 * interActor, wait on uiState under withTimeout, and also assert on results the repositories save.
 */
package ui.courses

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.savedState
import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.domain.model.PermissionHolder
import data.domain.model.Staff
import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import io.github.vinceglb.filekit.PlatformFile
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import navigation.NavigationCommand
import navigation.Navigator
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.CourseInput
import repository.CourseRepository
import repository.CourseRepositoryImpl
import repository.CourseUploadManager
import repository.DocumentRepository
import repository.LessonInput
import ui.batch.repository.BatchRepositoryImpl
import ui.courses.captures.CourseCapturesViewModel
import ui.courses.doubts.CourseDoubtsViewModel
import ui.courses.insights.CourseInsightsViewModel
import ui.courses.learner.course.StudentCourseViewModel
import ui.courses.learner.list.StudentCoursesViewModel
import ui.courses.lesson.CourseLessonViewModel
import ui.courses.students.CourseStudentsViewModel
import ui.quiz.common.QuizType
import ui.quiz.editor.QuizEditorViewModel
import ui.quiz.play.PlayPhase
import ui.quiz.play.QuizPlayViewModel
import ui.student.StandInSchool
import utils.InMemorySettings
import utils.SharePref
import utils.StudentProfile
import utils.User
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

/** A published course taken by a student of its batch, and what the institute reads of it: students, insights, captures, doubts. */
class CourseLearningTest {
    private val standIn = StandInSchool()
    private val school = standIn.school
    private val network = standIn.network
    /**
     * Every view model a test creates is kept here, so tearDown can cancel all of them even when
     * an assertion fails midway.
     */
    private val opened = mutableListOf<ViewModel>()

    /**
     * Read once when the test class is constructed; the certificate test changes user.home, and
     * tearDown writes this value back.
     */
    private val home = System.getProperty("user.home")

    @AfterEach
    fun tearDown() = runBlocking<Unit> {
        // Scopes are cancelled and joined first, so no view model work is still running when
        // StandInSchool closes.
        opened.forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() }
        standIn.close()
        System.setProperty("user.home", home)
    }

    /**
     * Records the receiver and returns it unchanged, so the call can be chained onto a
     * construction expression.
     */
    private fun <T : ViewModel> T.opened() = also { opened += it }

    /**
     * Saves an active student in no batch with the given password and returns the id the server
     * assigned; studentRepository later signs in with that same password.
     */
    private suspend fun student(name: String, password: String) = standIn.saved(network.upsert(Student(
        null, null, name, "", null, null, Gender.Female, "9876543210", "9876543210", null, null, null, null, null,
        null, ActiveCloseStatus.Active, password, lastModified = 0,
    ))).id

    /** The institute with a batch holding Asha, Bilal in no batch, and a published course for the batch with one text lesson. */
    private suspend fun school(email: String): Triple<Int, Int, Int> {
        standIn.signIn(email)
        standIn.saved(network.upsert(FeatureConfig.forType(InstituteType.COACHING).copy(coursesEnabled = true)))
        val batchId = standIn.saved(network.upsert(Batch(null, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0))).id
        val asha = student("Asha Rao", "asha1")
        // Asha's batch membership starts one month before school.today, so she is already in the
        // batch on the test day.
        standIn.saved(network.upsert(BatchStudentRelation(null, batchId, asha, school.today.minus(DatePeriod(months = 1)), null, lastModified = 0)))
        val courses = standIn.app.get<CourseRepository>()
        // The course gets the access value "batch" and lists batchId, which gives Asha access
        // without a manual grant.
        val courseId = standIn.saved(courses.saveCourse(CourseInput(null, "Algebra", null, null, null, null, "batch", null, true, listOf(batchId)))).course.courseId
        val sectionId = standIn.saved(courses.saveSection(courseId, null, "Chapter 1")).sections.single().sectionId
        val lessonId = standIn.saved(courses.saveLesson(LessonInput(null, sectionId, "What a variable is", "text", false, null, textContent = "x stands for a number.")))
            .sections.single().lessons.single().lessonId
        // Publishing happens after the lesson exists; the Triple returned holds the course id, the
        // lesson id and then Asha's id.
        standIn.saved(courses.setStatus(courseId, "published"))
        return Triple(courseId, lessonId, asha)
    }

    /** The app as the student signed in with [password] uses it. */
    private fun studentRepository(studentId: Int, password: String): Pair<SharePref, CourseRepositoryImpl> {
        // A separate in-memory SharePref plays the student's device; instituteCode and adminId are
        // copied from the institute's prefs, so school() must have signed in first, or the !!
        // throws.
        val pref = SharePref(InMemorySettings()).apply {
            currentUser = User.StudentUser(StudentProfile(studentId = studentId, name = "Asha Rao", mobile = "9876543210",
                instituteCode = school.sharePref.instituteCode!!, instituteName = "Bright Academy", adminId = school.sharePref.adminId!!, password = password))
        }
        // Only the prefs differ from the institute's setup: the client, database and network are
        // shared, so the requests carry the student's session but reach the same data.
        return pref to CourseRepositoryImpl(standIn.client, pref, school.db, BatchRepositoryImpl(school.db, pref, network))
    }

    /** The course as the student signed in with [password] opens it from their list. */
    private fun course(courseId: Int, studentId: Int, password: String): StudentCourseViewModel {
        val (pref, repository) = studentRepository(studentId, password)
        // The course id goes into the json saved-state entry exactly as navigation would pass it,
        // and refresh is fired at once, so callers only wait on uiState.
        return standIn.running(StudentCourseViewModel(savedState { putString("json", """{"id":$courseId}""") }, repository, Navigator(), pref,
            standIn.app.get<DocumentRepository>())).opened().also { it.interActor.refresh() }
    }

    private fun lesson(courseId: Int, lessonId: Int, studentId: Int): CourseLessonViewModel {
        val (pref, repository) = studentRepository(studentId, "asha1")
        // Always signs in with the password "asha1", so it only fits Asha's id.
        return standIn.running(CourseLessonViewModel(savedState { putString("json", """{"lessonId":$lessonId,"courseId":$courseId}""") }, repository, Navigator(), pref)).opened()
    }

    @Test
    fun theBatchsStudentHasAccessAndAnotherIsGivenItForSomeDaysUntilRevoked() = runBlocking {
        val (courseId, _, asha) = school("access@example.com")
        val bilal = student("Bilal Khan", "bilal1")
        val students = standIn.get<CourseStudentsViewModel>("""{"id":$courseId,"title":"Algebra","access":"batch"}""").opened()
        // Asha appears through her batch with the source "batch"; Bilal, who is in no batch, is
        // absent.
        assertEquals(listOf(asha to "batch"), withTimeout(10_000) { students.uiState.first { it.data != null } }.data!!.students.map { it.studentId to it.source })

        students.interActor.openAdd(true)
        // Bilal can only be selected once the add candidates have loaded.
        withTimeout(10_000) { students.uiState.first { s -> s.addCandidates.any { it.studentId == bilal } } }
        students.interActor.toggleSelected(bilal)
        students.interActor.updateAddDays("30")
        students.interActor.giveAccess()
        val given = withTimeout(10_000) { students.uiState.first { it.data!!.students.size == 2 } }.data!!.students.single { it.studentId == bilal }
        assertEquals("manual", given.source)
        // Remaining days are expiresAt minus now in milliseconds, divided by 86,400,000 ms per
        // day; a 30-day grant read a moment later gives just under 30, for example 29.999, hence
        // the range 29.9 to 30.0.
        val days = (given.expiresAt!! - System.currentTimeMillis()) / 86_400_000.0
        assertTrue(days in 29.9..30.0, "access runs $days days")
        // The grant is checked from Bilal's own repository, where his course list now holds
        // Algebra.
        assertEquals(listOf("Algebra"), standIn.saved(studentRepository(bilal, "bilal1").second.studentCourses()).myCourses.map { it.title })

        students.interActor.askRevoke(given)
        students.interActor.revoke()
        withTimeout(10_000) { students.uiState.first { it.data!!.students.size == 1 } }
        // After the revoke, his list is empty again.
        assertEquals(emptyList(), standIn.saved(studentRepository(bilal, "bilal1").second.studentCourses()).myCourses)
    }

    @Test
    fun aStudentTakesALessonAndTheInstituteSeesItInInsightsAndCaptures() = runBlocking {
        val (courseId, lessonId, asha) = school("learning@example.com")
        val (pref, repository) = studentRepository(asha, "asha1")
        val list = standIn.running(StudentCoursesViewModel(savedState { putString("json", "{}") }, repository, Navigator(), pref)).opened()
        list.interActor.refresh()
        val mine = withTimeout(10_000) { list.uiState.first { it.data != null } }.data!!.myCourses.single()
        // The list shows Asha's course at 0 percent before any lesson is done.
        assertEquals(courseId to 0, mine.courseId to mine.progressPct)

        val lesson = lesson(courseId, lessonId, asha)
        val shown = withTimeout(10_000) { lesson.uiState.first { !it.isLoading } }
        // blocked is null, so nothing stops her from opening this text lesson.
        assertEquals(Triple("What a variable is", "x stands for a number.", null), Triple(shown.title, shown.textContent, shown.blocked))
        lesson.interActor.markDone()
        withTimeout(10_000) { lesson.uiState.first { it.completed } }
        // onCaptured records a capture of kind "screenshot", which the institute reads from its
        // captures screen further down.
        lesson.interActor.onCaptured("screenshot")
        lesson.interActor.updateNoteDraft("x can be any number")
        lesson.interActor.saveNote()
        withTimeout(10_000) { lesson.uiState.first { !it.notes.isNullOrEmpty() } }
        // Reloading shows that the note was saved to the server, not just held in the draft.
        lesson.interActor.reload()
        assertEquals(listOf("x can be any number"), withTimeout(10_000) { lesson.uiState.first { !it.isLoading && !it.notes.isNullOrEmpty() } }.notes!!.map { it.body })

        list.interActor.refresh()
        // With the single lesson done, progress goes from 0 straight to 100.
        assertEquals(100, withTimeout(10_000) { list.uiState.first { it.data!!.myCourses.single().progressPct > 0 } }.data!!.myCourses.single().progressPct)
        val insights = standIn.get<CourseInsightsViewModel>("""{"id":$courseId,"title":"Algebra"}""").opened()
        insights.interActor.refresh()
        val read = withTimeout(10_000) { insights.uiState.first { it.data != null } }.data!!
        // The insights show one student started, one finished, an average of 100 percent, and the
        // only lesson completed once.
        assertEquals(listOf(1, 1, 100, 1), listOf(read.studentsStarted, read.studentsFinished, read.avgProgressPct, read.lessons.single().completed))
        val captures = standIn.get<CourseCapturesViewModel>().opened()
        captures.interActor.refresh()
        val capture = withTimeout(10_000) { captures.uiState.first { it.captures.isNotEmpty() } }.captures.single()
        // The capture carries the student, lesson and course names beside its kind.
        assertEquals(listOf("Asha Rao", "What a variable is", "Algebra", "screenshot"), listOf(capture.studentName, capture.lessonTitle, capture.courseTitle, capture.kind))
    }

    @Test
    fun aDoubtAskedOnALessonIsAnsweredFromTheCoursesDoubts() = runBlocking<Unit> {
        val (courseId, lessonId, asha) = school("doubts@example.com")
        val lesson = lesson(courseId, lessonId, asha)
        // The lesson's doubts must load before a question is asked; one entry appears after
        // askDoubt.
        withTimeout(10_000) { lesson.uiState.first { it.doubts != null } }
        lesson.interActor.updateDoubtDraft("Can x be a fraction?")
        lesson.interActor.askDoubt()
        withTimeout(10_000) { lesson.uiState.first { it.doubts!!.isNotEmpty() } }

        val doubts = standIn.get<CourseDoubtsViewModel>("""{"id":$courseId,"title":"Algebra"}""").opened()
        doubts.interActor.refresh()
        // The institute sees the question together with the student and lesson it came from.
        val open = withTimeout(10_000) { doubts.uiState.first { !it.doubts.isNullOrEmpty() } }.doubts!!.single()
        assertEquals(listOf("Asha Rao", "What a variable is", "Can x be a fraction?"), listOf(open.studentName, open.lessonTitle, open.question))
        doubts.interActor.openAnswer(open)
        doubts.interActor.updateAnswer("Yes, any number.")
        doubts.interActor.sendAnswer()
        // Answered, it leaves the open tab.
        withTimeout(10_000) { doubts.uiState.first { it.form == null && it.doubts?.isEmpty() == true } }

        lesson.interActor.reload()
        // After reloading, the student sees the answer text and when it was given.
        val answered = withTimeout(10_000) { lesson.uiState.first { it.doubts?.singleOrNull()?.answer != null } }.doubts!!.single()
        assertEquals("Yes, any number.", answered.answer)
        assertNotNull(answered.answeredAt)
    }

    @Test
    fun aQuizLessonWrittenInTheEditorIsPassedByTheStudentAndCompletesTheLesson() = runBlocking {
        val (courseId, _, asha) = school("quiz@example.com")
        val courses = standIn.app.get<CourseRepository>()
        val sectionId = standIn.saved(courses.course(courseId)).sections.single().sectionId
        // A quiz lesson with passPct 60 is added beside the text lesson, and it is picked out as
        // the section's only lesson of type quiz.
        val quizLesson = standIn.saved(courses.saveLesson(LessonInput(null, sectionId, "Check yourself", "quiz", false, null, passPct = 60)))
            .sections.single().lessons.single { it.type == "quiz" }.lessonId
        // The same lesson id serves as courseLessonId for the editor and as quizId for play, where
        // course is true.
        val editor = standIn.get<QuizEditorViewModel>("""{"courseLessonId":$quizLesson}""").opened()
        withTimeout(10_000) { editor.uiState.first { !it.isLoading && it.quiz != null } }
        // The editor adds one true-or-false question whose answer is true.
        editor.interActor.setType(QuizType.Tf)
        editor.interActor.setQuestion("2 + 2 is 4")
        editor.interActor.setTf(true)
        editor.interActor.saveQuestion()
        withTimeout(10_000) { editor.uiState.first { it.questions.size == 1 } }

        val (pref, repository) = studentRepository(asha, "asha1")
        // The two standIn.app.get() calls fill their constructor parameters by type from the
        // container.
        val play = standIn.running(QuizPlayViewModel(savedState { putString("json", """{"quizId":$quizLesson,"course":true}""") },
            standIn.app.get(), standIn.app.get(), Navigator(), pref, repository)).opened()
        withTimeout(10_000) { play.uiState.first { it.phase == PlayPhase.Playing } }
        play.interActor.pickTf(true)
        // Feedback appears after the pick and before finish is called.
        withTimeout(10_000) { play.uiState.first { it.feedback.isNotEmpty() } }
        play.interActor.finish()
        val outcome = withTimeout(10_000) { play.uiState.first { it.phase == PlayPhase.Result } }.outcome!!
        // One correct answer out of one gives 100 percent, which is above the 60 pass mark, so
        // passed is true.
        assertEquals(100 to true, outcome.pct to outcome.passed)
        val lessons = standIn.saved(repository.studentCourse(courseId)).sections.single().lessons
        // Passing the quiz marks its lesson done while the text lesson stays undone; the list
        // follows the order of lessons in the section.
        assertEquals(listOf(false, true), lessons.map { it.completed })
    }

    @Test
    fun aVideoOpensOnTwoDevicesAtMostUntilTheInstituteResetsThem() = runBlocking {
        val (courseId, _, asha) = school("devices@example.com")
        val courses = standIn.app.get<CourseRepository>()
        val sectionId = standIn.saved(courses.course(courseId)).sections.single().sectionId
        val manager = standIn.app.get<CourseUploadManager>()
        // Starting UNDISPATCHED runs the collector up to its first suspension right away, so it is
        // already waiting on finished when start is called.
        val uploaded = async(start = CoroutineStart.UNDISPATCHED) { manager.finished.first() }
        // The clip is 4096 bytes, each one its index truncated to a byte.
        manager.start(courseId, sectionId, "Clip", PlatformFile(File(createTempDirectory("clip").toFile(), "Clip.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }))
        withTimeout(20_000) { uploaded.await() }
        val videoLesson = standIn.saved(courses.course(courseId)).sections.single().lessons.single { it.type == "video" }.lessonId

        val (_, repository) = studentRepository(asha, "asha1")
        // Two plays with different device ids both return "ok", which uses up the limit.
        listOf("phone", "tablet").forEach { assertEquals("ok", standIn.saved(repository.play(videoLesson, it, it, "android", false)).status) }
        val lesson = lesson(courseId, videoLesson, asha)
        withTimeout(10_000) { lesson.uiState.first { !it.isLoading && it.canOpenInBrowser } }
        // Opening in the browser counts as a third device, so it is refused with device_limit and
        // a limit of 2.
        lesson.interActor.openInBrowser()
        assertEquals("device_limit" to 2, withTimeout(10_000) { lesson.uiState.first { it.blocked != null } }.let { it.blocked to it.maxDevices })

        val students = standIn.get<CourseStudentsViewModel>("""{"id":$courseId,"title":"Algebra","access":"batch"}""").opened()
        val entry = withTimeout(10_000) { students.uiState.first { it.data != null } }.data!!.students.single()
        // The count of 2 matches the phone and tablet plays.
        assertEquals(2, entry.deviceCount)
        students.interActor.askReset(entry)
        students.interActor.resetDevices()
        withTimeout(10_000) { students.uiState.first { it.data!!.students.single().deviceCount == 0 } }
        // After the reset the lesson plays again and opens in the browser, which registers one
        // device.
        lesson.interActor.playAgain()
        lesson.interActor.openInBrowser()
        students.interActor.refresh()
        // The count may not update on the first refresh, so it is polled every 100 ms until it
        // reads 1 or the ten seconds run out.
        withTimeout(10_000) {
            while (students.uiState.value.data!!.students.single().deviceCount != 1) { delay(100); students.interActor.refresh() }
        }
    }

    @Test
    fun aTeamMemberLearnsAPublishedCourseFromTheAcademy() = runBlocking {
        val (courseId, _, _) = school("team@example.com")
        val meera = Staff(null, "Meera", null, "9000000003", "9000000003", null, Gender.Female, null,
            SalaryType.Monthly, 0.0, school.today, null, null, ActiveCloseStatus.Active, "staff-key", 0L)
        // Meera is saved as active staff, and then the institute's prefs switch to her without
        // full access.
        val staffId = standIn.saved(network.upsert(meera)).id
        val admin = (school.sharePref.currentUser as User.AdminUser).admin
        // loginAsStaff is given the admin from the current AdminUser, so the staff session stays
        // within the same institute.
        school.sharePref.loginAsStaff(admin, meera.copy(staffId = staffId), PermissionHolder(fullAccess = false))

        // With team set to true, the same StudentCoursesViewModel lists courses for the signed-in
        // staff member, and she sees Algebra at 0 percent.
        val academy = standIn.get<StudentCoursesViewModel>("""{"team":true}""").opened()
        academy.interActor.refresh()
        val mine = withTimeout(10_000) { academy.uiState.first { it.data != null } }.data!!.myCourses.single()
        assertEquals(courseId to 0, mine.courseId to mine.progressPct)
        academy.interActor.openCourse(courseId)
        // Opening a course navigates with To, and its JSON is handed unchanged to the next view
        // model; the same happens from course to lesson.
        val toCourse = withTimeout(10_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        val course = standIn.get<StudentCourseViewModel>(toCourse.json!!).opened()
        course.interActor.refresh()
        // continueLesson names the lesson to open next, which here is the only lesson.
        course.interActor.openLesson(withTimeout(10_000) { course.uiState.first { it.course != null } }.continueLesson!!)
        val toLesson = withTimeout(10_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        val lesson = standIn.get<CourseLessonViewModel>(toLesson.json!!).opened()
        assertEquals("x stands for a number.", withTimeout(10_000) { lesson.uiState.first { !it.isLoading } }.textContent)
        lesson.interActor.markDone()
        withTimeout(10_000) { lesson.uiState.first { it.completed } }

        course.interActor.refresh()
        // Marking the only lesson done raises her progress to 100.
        assertEquals(100, withTimeout(10_000) { course.uiState.first { it.course!!.progressPct > 0 } }.course!!.progressPct)
    }

    @Test
    fun theCertificateIsIssuedOnlyOnceEveryLessonIsDoneAndSavedAsAPicture() = runBlocking {
        val (courseId, lessonId, asha) = school("certificate@example.com")
        // Downloads sits under a fresh temporary home, and user.home is pointed at its parent so
        // the saved picture lands there.
        val downloads = File(createTempDirectory("home").toFile(), "Downloads")
        System.setProperty("user.home", downloads.parent)
        val course = course(courseId, asha, "asha1")
        // With no lesson done, the certificate is not ready.
        assertFalse(withTimeout(10_000) { course.uiState.first { it.course != null } }.course!!.certificateReady)
        // Sharing before the certificate is ready issues none: the code is still null once sharing
        // ends.
        course.interActor.shareCertificate()
        withTimeout(10_000) { course.uiState.first { !it.isSharingCertificate } }
        assertEquals(null, course.uiState.value.course!!.certificateCode)

        val lesson = lesson(courseId, lessonId, asha)
        withTimeout(10_000) { lesson.uiState.first { !it.isLoading } }
        lesson.interActor.markDone()
        withTimeout(10_000) { lesson.uiState.first { it.completed } }
        course.interActor.refresh()
        withTimeout(10_000) { course.uiState.first { it.course!!.certificateReady } }
        course.interActor.shareCertificate()
        // Once every lesson is done, the certificate is ready and sharing produces a code.
        val code = withTimeout(20_000) { course.uiState.first { it.course!!.certificateCode != null } }.course!!.certificateCode!!
        val picture = withTimeout(10_000) {
            // The file appears asynchronously under the name Certificate_<code>.png; the folder is
            // polled every 50 ms, and the file must be the only one in Downloads.
            while (downloads.listFiles().orEmpty().none { it.name == "Certificate_$code.png" }) delay(50)
            downloads.listFiles()!!.single()
        }
        // Bytes 1 to 3 of a PNG file spell PNG, right after the first signature byte.
        assertEquals("PNG", String(picture.readBytes(), 1, 3))
    }

    @Test
    fun aPaidCourseIsOfferedInExploreWithOnlyItsPreviewOpen() = runBlocking {
        school("paid@example.com")
        val courses = standIn.app.get<CourseRepository>()
        // A second course with the access value "paid" and no batches, so neither student receives
        // it through a batch.
        val paid = standIn.saved(courses.saveCourse(CourseInput(null, "Geometry", null, null, null, null, "paid", 365, true, emptyList()))).course.courseId
        val sectionId = standIn.saved(courses.saveSection(paid, null, "Basics")).sections.single().sectionId
        // This lesson is saved with true as its fifth argument and the next one with false; they
        // come back as open and locked, and the course's previewCount is 1.
        standIn.saved(courses.saveLesson(LessonInput(null, sectionId, "Points and lines", "text", true, null, textContent = "A line has no width.")))
        standIn.saved(courses.saveLesson(LessonInput(null, sectionId, "Angles", "text", false, null, textContent = "An angle is a turn.")))
        standIn.saved(courses.setStatus(paid, "published"))
        val bilal = student("Bilal Khan", "bilal1")

        val (pref, repository) = studentRepository(bilal, "bilal1")
        val list = standIn.running(StudentCoursesViewModel(savedState { putString("json", "{}") }, repository, Navigator(), pref)).opened()
        list.interActor.refresh()
        val shown = withTimeout(10_000) { list.uiState.first { it.data != null } }
        // Nothing of his own yet, so the list opens on Explore, which holds the paid course and not the batch's.
        assertEquals(Triple(emptyList(), listOf(paid to 1), 1), Triple(shown.data!!.myCourses, shown.data.explore.map { it.courseId to it.previewCount }, shown.tab))
        // Bilal opens the paid course without any access and gets only the lesson states.
        val course = course(paid, bilal, "bilal1")
        val lessons = withTimeout(10_000) { course.uiState.first { it.course != null } }.lessons
        assertEquals(listOf("open", "locked"), lessons.map { it.state })
    }
}
