/*
 * Runs the student app's view models against a SchoolApp and checks that what the institute owner
 * writes reaches the signed-in student. Each test opens the app and writes records as the owner,
 * through app.owner or through a repository built over the owner's database, client and
 * preferences. It then signs the student in, fetches a view model with app.get and reads its
 * uiState once a predicate on it holds. Every test that writes records does so, and settles each
 * write, before calling signIn. The one SchoolApp field is shared by setup and assertions and is
 * closed after each test.
 */
package ui.studentApp

import data.domain.model.ClassWork
import data.domain.model.Exam
import data.domain.model.ExamContainer
import data.domain.model.HomeWorkContainer
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import navigation.AppScreens
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.studentApp.classwork.StudentClassworkViewModel
import ui.studentApp.exams.StudentExamsViewModel
import ui.studentApp.homework.HomeworkStatus
import ui.studentApp.homework.StudentHomeworkViewModel
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import androidx.compose.ui.ImageComposeScene
import ui.studentApp.learn.StudentLearnTab
import ui.studentApp.learn.StudentLearnUiState
import ui.studentApp.learn.StudentLearnViewModel
import ui.theme.AppTheme
import ui.theme.LorrizaTheme
import utils.ScreenType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_vote_submitted
import org.jetbrains.compose.resources.getString
import platform.Toast
import data.domain.model.FitnessTest
import data.domain.model.PeriodDefinition
import data.domain.model.Staff
import data.domain.model.Student
import data.domain.model.Subject
import data.domain.model.TimetableSlot
import data.domain.useCaseModel.AnnouncementFeedItem
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import data.network.dto.NoticeDetailRequest
import data.network.dto.NoticeFields
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import repository.FitnessTestRepositoryImpl
import repository.GalleryRepositoryImpl
import repository.NoticeRepositoryImpl
import repository.TimetableRepositoryImpl
import ui.studentApp.announcements.StudentAnnouncementsViewModel
import ui.studentApp.fitnessTest.StudentFitnessTestViewModel
import ui.studentApp.gallery.StudentAlbumDetailViewModel
import ui.studentApp.gallery.StudentGalleryViewModel
import ui.studentApp.timetable.StudentTimetableViewModel

/** What the institute records reaches its student after they sign in by institute code, through the student app's view models. */
class StudentJobsTest {
    /**
     * JUnit 5 makes a new test instance for each test method by default, so each test gets its own
     * SchoolApp and nothing carries over between tests.
     */
    private val app = SchoolApp()

    /**
     * Runs after every test whether it passed or failed, so the app is closed even when an
     * assertion throws.
     */
    @AfterEach
    fun close() = app.close()

    @Test
    fun `homework and classwork given to the batch reach the student`() = runBlocking {
        app.open()
        // The due date is one day after today, so the homework is not yet past due; the status
        // assertion below expects ASSIGNED.
        val tomorrow = app.today.plus(DatePeriod(days = 1))
        app.owner.upsert(HomeWorkContainer(null, app.batchId, app.today, "Solve page 40", dueDate = tomorrow)).settled()
        app.owner.upsert(ClassWork(null, app.batchId, "Fractions, part 1", app.today, "Owner", lastModified = 0)).settled()
        // signIn returns the route the student lands on, which for this institute is the student
        // home.
        assertEquals(AppScreens.StudentHomeScreen.route, app.signIn())

        // single() fails on zero or on several items, so one owner write must give exactly one
        // homework item.
        val homework = app.get<StudentHomeworkViewModel>().uiState.until { it.homeworkList.isNotEmpty() }.homeworkList.single()
        assertEquals("Solve page 40", homework.homeworkInfo)
        // The homework record carries only batchId; the name "Class 10" comes from the batch that
        // the app sets up.
        assertEquals("Class 10", homework.batchName)
        assertEquals(HomeworkStatus.ASSIGNED, homework.status)
        val classwork = app.get<StudentClassworkViewModel>().uiState.until { it.classworkList.isNotEmpty() }.classworkList.single()
        assertEquals("Fractions, part 1", classwork.classworkInfo)
    }

    @Test
    fun `the Learn tab says there is no homework when the batch has none`() = runBlocking {
        app.open()
        app.signIn()
        val learn = app.get<StudentLearnViewModel>()
        // homeworkLoaded tells a finished, empty load apart from one that has not run yet; waiting
        // on an empty list alone could match the state before loading.
        val loaded = learn.uiState.until { it.homeworkLoaded }
        assertEquals(emptyList(), loaded.homework)
        // Renders StudentLearnTab headless at 800 by 600 inside LorrizaTheme(false) and the
        // Desktop AppTheme, using the view model's own interActor, and returns the encoded image
        // bytes; each scene is closed once its bytes are taken.
        fun shot(state: StudentLearnUiState) = ImageComposeScene(800, 600) {
            LorrizaTheme(false) { AppTheme(ScreenType.Desktop) { StudentLearnTab(state, learn.interActor) } }
        }.let { scene -> scene.render().encodeToData()!!.bytes.also { scene.close() } }
        // Once loaded, the empty list is told apart from one still loading.
        assertFalse(shot(loaded).contentEquals(shot(loaded.copy(homeworkLoaded = false))))
    }

    @Test
    fun `an exam's marks show as a result and a coming exam as upcoming`() = runBlocking {
        app.open()
        // The past exam is dated three days back with a maximum of 50; its returned id is kept so
        // that the student's mark can point to it.
        val past = app.owner.upsert(ExamContainer(null, app.batchId, app.today.minus(DatePeriod(days = 3)), "Algebra", 50.0, lastModified = 0))
            .settled().data!!.id
        // Gives this student 42 of the 50 marks on the past exam, with a remark.
        app.owner.upsert(Exam(null, past, app.batchId, app.studentId, 42.0, true, "Well done", lastModified = 0)).settled()
        // This exam is five days ahead and has no mark written, so the test expects it among
        // upcomingExams rather than exams.
        app.owner.upsert(ExamContainer(null, app.batchId, app.today.plus(DatePeriod(days = 5)), "Geometry", 25.0, lastModified = 0)).settled()
        app.signIn()

        // Both lists must be non-empty in the same state; waiting on only one of them could read a
        // state before the other has filled.
        val shown = app.get<StudentExamsViewModel>().uiState.until { it.exams.isNotEmpty() && it.upcomingExams.isNotEmpty() }
        val result = shown.exams.single()
        // Pairing topic and marks makes one assertion check both that the result is Algebra and
        // that it shows 42.0.
        assertEquals("Algebra" to 42.0, result.topic to result.marks)
        assertEquals(50.0, result.maxMarks)
        assertEquals("Well done", result.remarks)
        assertEquals(listOf("Geometry"), shown.upcomingExams.map { it.topic })
    }

    @Test
    fun `a notice and a poll reach the student, who acknowledges the one and votes in the other`() = runBlocking {
        app.open()
        // The notice goes to "all"; its id is the key into noticeDetails and myResponses and is
        // what the student acknowledges.
        val notice = app.owner.upsertAnnouncement("School closed", "Heavy rain tomorrow", "all", null, null).settled().data!!.id
        // The notice details are saved through NoticeRepositoryImpl on the owner's client and
        // preferences; the feed wait below needs them in noticeDetails.
        NoticeRepositoryImpl(app.client, app.ownerPref).saveDetails(notice, NoticeDetailRequest("urgent", NoticeFields(), true, true, null, null, null)).settled()
        // The written poll is kept whole, because its options supply the option id that Ravi votes
        // with.
        val written = app.owner.upsertPoll("Trip to the zoo?", listOf("Yes", "No"), "all", null, true, null).settled().data!!
        val pollId = written.id
        // Another student has voted already: their vote is not Asha's to see.
        val ravi = app.owner.upsert(Student(
            studentId = null, pic = null, name = "Ravi", father = "Father", mother = null, dob = null, gender = Gender.Male,
            mobileW = "9000000002", mobileT = "9000000002", address = null, aadharNumber = null, caste = null,
            schoolName = null, rollNumber = 2, standard = null, status = ActiveCloseStatus.Active, password = "ravi-key", lastModified = 0L,
        )).settled().data!!.id
        // Ravi votes for the poll's first written option before the student signs in.
        app.owner.voteOnPoll(pollId, ravi, written.options.first().pollOptionId).settled()
        app.signIn()

        val viewModel = app.get<StudentAnnouncementsViewModel>()
        // Waits for the notice and the poll to be the two feed items, and for the notice's details
        // to have arrived.
        val feed = viewModel.uiState.until { s -> s.feedItems.size == 2 && notice in s.noticeDetails }.feedItems
        val poll = feed.filterIsInstance<AnnouncementFeedItem.PollFeed>().single().data
        viewModel.interActor.ackNotice(notice)
        // submitPollVote takes only the poll id, so the option must be selected first; the option
        // id is looked up by its text "No".
        viewModel.interActor.selectPollOption(pollId, poll.options.first { it.optionText == "No" }.pollOptionId)
        viewModel.interActor.submitPollVote(pollId)
        // The acknowledgement must show in myResponses before the test waits for the vote's toast.
        viewModel.uiState.until { s -> s.myResponses[notice]?.ack == true }
        // The expected toast text is read from the same string resource, so the check holds
        // whatever the wording is.
        val submitted = getString(Res.string.student_app_vote_submitted)
        // Waits up to 20 seconds for Toast.data to carry the submitted message.
        withTimeout(20_000) { Toast.data.first { it?.message == submitted } }
        // The first vote comes back with the write's reply and shows in the feed without a further sync.
        val voted = viewModel.uiState.until { s -> s.feedItems.filterIsInstance<AnnouncementFeedItem.PollFeed>().single().data.votes.isNotEmpty() }
        val votes = voted.feedItems.filterIsInstance<AnnouncementFeedItem.PollFeed>().single().data.votes
        // votes is compared as a whole list, so any extra entry, Ravi's included, fails the check;
        // exactly one pair is expected, this student with the "No" option.
        assertEquals(listOf(app.studentId to poll.options.first { it.optionText == "No" }.pollOptionId), votes.map { it.studentId to it.selectedPollOptionId })
        assertEquals(emptyMap(), viewModel.uiState.value.pollVoteErrors)
    }

    @Test
    fun `the gallery's albums and their photos reach the student`() = runBlocking {
        app.open()
        val gallery = GalleryRepositoryImpl(app.ownerDb, app.client, app.ownerPref)
        // The album is created under the admin id from the owner's preferences; its returned id is
        // used for the image below.
        val albumId = gallery.upsertAlbum(app.ownerPref.adminId!!, 0, "Annual day", null, null).settled().data!!.id
        // A new 4 by 4 TYPE_INT_RGB image is all black; ImageIO writes it out as a small, valid
        // PNG to upload.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // The upload returns a file id, which the gallery image then refers to.
        val fileId = app.owner.uploadImage(png).settled().data!!
        gallery.upsertImage(app.ownerPref.adminId!!, albumId, fileId, "Stage").settled()
        app.signIn()

        val list = app.get<StudentGalleryViewModel>()
        val album = list.uiState.until { it.albums.isNotEmpty() }.albums.single()
        assertEquals("Annual day", album.title)
        list.interActor.navigateToAlbum(album.albumId)
        // The detail view model is built from the route state of app.nextRoute(), which is read
        // after navigateToAlbum has run.
        val detail = app.get<StudentAlbumDetailViewModel>(app.routeState(app.nextRoute()))
        assertEquals(listOf("Stage"), detail.uiState.until { it.images.isNotEmpty() }.images.map { it.caption })
    }

    @Test
    fun `the batch's timetable reaches the student with its subject and teacher`() = runBlocking {
        app.open()
        val adminId = app.ownerPref.adminId!!
        // The returned subject id goes into the slot below.
        val subject = app.owner.upsert(Subject(0, adminId, app.batchId, "Maths", 0)).settled().data!!.id
        val staff = app.owner.upsert(Staff(null, "Sunil", null, "9000000003", "9000000003", null, Gender.Male, null, SalaryType.Monthly, 0.0,
            app.today, null, null, ActiveCloseStatus.Active, "staff-key", 0L)).settled().data!!.id
        val timetable = TimetableRepositoryImpl(app.ownerDb, app.client, app.ownerPref)
        // The period labelled "First" belongs to the batch, and its id goes into the slot.
        val period = timetable.upsertPeriod(PeriodDefinition(0, adminId, app.batchId, "First", 45, false, 1, 0)).settled().data!!.id
        // One slot joins the period, the subject and the staff member.
        timetable.upsertSlot(TimetableSlot(0, adminId, period, null, 1, subject, staff, 0)).settled()
        app.signIn()

        // Waits until any batch has a slot, then expects exactly one batch.
        val batch = app.get<StudentTimetableViewModel>().uiState.until { s -> s.batches.any { it.slots.isNotEmpty() } }.batches.single()
        assertEquals("Class 10" to listOf("First"), batch.batchName to batch.periods.map { it.label })
        val slot = batch.slots.single()
        // The slot holds only ids; the names shown are looked up in subjectNames and staffNames by
        // those ids.
        assertEquals("Maths" to "Sunil", batch.subjectNames[slot.subjectId] to batch.staffNames[slot.staffId])
    }

    @Test
    fun `a fitness test recorded for the student reaches them`() = runBlocking {
        app.open()
        // A fitness test for the signed-in student, dated today; the rating 4 and the remark "Fit"
        // are the values checked below.
        FitnessTestRepositoryImpl(app.ownerDb, app.client, app.ownerPref).upsert(FitnessTest(
            null, app.ownerPref.adminId!!, app.studentId, app.today, 150.0, 45.0, "20.0", 98.0, 7.0, 6.0, 8.0, 18.0, 4, "Fit", 0,
        )).settled()
        app.signIn()

        val test = app.get<StudentFitnessTestViewModel>().uiState.until { it.tests.isNotEmpty() }.tests.single()
        assertEquals(4 to "Fit", test.rating to test.remarks)
    }
}
