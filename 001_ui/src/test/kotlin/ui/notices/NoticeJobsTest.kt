/*
 * Runs the owner's notice flows through view models taken from the SchoolApp container. It covers
 * sending a notice with WhatsApp follow-up and acknowledgement, scheduling, polls, and
 * announcements made from the list. Each test opens the app, signs in the owner, drives a view
 * model's interActor, and waits with until for the state its assertion needs. nextRoute reads the
 * issued routes one at a time in order, so an extra or missing navigation shifts every later
 * check. The app is closed after each test.
 */
package ui.notices

import androidx.savedstate.savedState
import data.domain.useCaseModel.AnnouncementFeedItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.plus
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_min_options
import lorriza.composeapp.generated.resources.notices_val_schedule_future
import navigation.AppScreens
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.NoticeRepository
import ui.announcement.AnnouncementListViewModel
import ui.messageSender.MessageSenderViewModel
import ui.notices.common.NoticeCategory
import ui.notices.composer.NoticeComposerViewModel
import ui.notices.responses.NoticeResponsesViewModel
import ui.notices.scheduled.ScheduledNoticesViewModel
import ui.studentApp.SchoolApp
import ui.studentApp.settled
import ui.studentApp.until
import utils.DateFormat
import utils.getStringFromDate
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The owner's notice jobs against the stand-in, through the app's own view models from its Koin container. */
class NoticeJobsTest {
    private val app = SchoolApp()

    @AfterEach
    fun close() = app.close()

    /**
     * The app is opened and the owner signed in before the composer is fetched. The empty
     * savedState gives it no arguments, so it starts blank.
     */
    private suspend fun composer(): NoticeComposerViewModel {
        app.open()
        app.signInOwner()
        return app.get(savedState())
    }

    @Test
    fun `a notice sent now offers WhatsApp to students without the app and shows their acknowledgement`() = runBlocking {
        val composer = composer()
        with(composer.interActor) {
            pickCategory(NoticeCategory.URGENT)
            updateTitle("School closed")
            updateNote("Heavy rain tomorrow")
            send()
        }
        // afterSend is set only after sending finishes. Its withoutApp list here holds exactly one
        // student.
        val after = composer.uiState.until { it.afterSend != null }.afterSend!!
        assertEquals(listOf("Asha"), after.withoutApp.map { it.name })

        // The WhatsApp tool is offline on the stand-in: the composer hands the message to the sender, which opens wa.me per student.
        composer.interActor.afterSendWhatsApp()
        // The composer first goes back and then opens the sender, so the two routes are read in
        // that order.
        assertEquals("Back", app.nextRoute())
        assertEquals(AppScreens.MessageSenderScreen.route, app.nextRoute())
        val sender = app.get<MessageSenderViewModel>()
        val message = sender.uiState.value.messageList.single()
        // The sender's text wraps the title in asterisks and puts a blank line before the note.
        assertEquals("9000000001" to "*School closed*\n\nHeavy rain tomorrow", message.number to message.message)
        sender.interActor.sendSingleMessage(message)
        // Sending a single message removes it from the sender's list.
        assertTrue(sender.uiState.value.messageList.isEmpty())

        // The student acknowledges it in their app; the owner opens its responses from the list.
        val id = withTimeout(20_000) { app.db.databaseDao().collectAnnouncements().first { it.isNotEmpty() } }.single().announcementId
        // settled waits for the respond call to finish, so the acknowledgement exists before the
        // list loads its details.
        app.get<NoticeRepository>().respond(app.studentId, id, "ack", null).settled()
        val list = app.get<AnnouncementListViewModel>()
        list.interActor.refreshNotices() // as the list's screen does when it opens
        // noticeDetails is keyed by announcement id. requireAck is true for this notice.
        assertTrue(list.uiState.until { id in it.noticeDetails }.noticeDetails[id]!!.requireAck)
        list.interActor.openNoticeResponses(id)
        // The responses view model is built from the route state of the navigation that
        // openNoticeResponses issued.
        val responses = app.get<NoticeResponsesViewModel>(app.routeState(app.nextRoute()))
        val asha = responses.uiState.until { !it.isLoading && it.students.isNotEmpty() }.students.single()
        // After the one ack response, the only student is marked both seen and acknowledged.
        assertTrue(asha.ack && asha.seen)
    }

    @Test
    fun `a notice scheduled for tomorrow is listed, and one due within the minute is refused`() = runBlocking {
        val composer = composer()
        with(composer.interActor) {
            pickCategory(NoticeCategory.GENERAL)
            updateTitle("Sports day")
            updateNote("Bring your kit")
            toggleSchedule(true)
            // Today at 00:00 has already passed when the test runs, so send sets the
            // schedule-in-the-future error and does not navigate.
            updateDate("schedule", getStringFromDate(app.today, DateFormat.DD_MM_YYYY))
            updateScheduleTime("00:00")
            send()
        }
        assertEquals(Res.string.notices_val_schedule_future, composer.uiState.until { it.error != null }.error)

        // Moving the date to tomorrow at the same 00:00 makes the schedule valid, and the second
        // send navigates back.
        composer.interActor.updateDate("schedule", getStringFromDate(app.today.plus(DatePeriod(days = 1)), DateFormat.DD_MM_YYYY))
        composer.interActor.send()
        assertEquals("Back", app.nextRoute())
        val scheduledList = app.get<ScheduledNoticesViewModel>()
        scheduledList.interActor.refresh() // as its screen does on resume
        // Waiting for isLoading to clear gives the refreshed items. Only the notice scheduled for
        // tomorrow is listed.
        val scheduled = scheduledList.uiState.until { !it.isLoading }.items
        assertEquals(listOf("Sports day"), scheduled.map { it.title })
    }

    @Test
    fun `a poll needs two options and, once sent, is in the list with its options`() = runBlocking {
        val composer = composer()
        with(composer.interActor) {
            pickPoll(true)
            // Blank options do not count. Yes plus a space is one real option, below the two
            // required.
            updatePoll { copy(question = "Trip to the zoo?", options = listOf("Yes", " ")) }
            send()
        }
        // The error is read straight from value with no wait, so this check is done at once on
        // send.
        assertEquals(Res.string.notices_min_options, composer.uiState.value.error)

        // With No added there are two real options. The blank one is dropped and No loses its
        // trailing space, as the list below shows.
        composer.interActor.updatePoll { copy(options = listOf("Yes", " ", "No ")) }
        composer.interActor.send()
        assertEquals("Back", app.nextRoute())
        val poll = app.get<AnnouncementListViewModel>().uiState
            .until { s -> s.feedItems.any { it is AnnouncementFeedItem.PollFeed } }.feedItems
            .filterIsInstance<AnnouncementFeedItem.PollFeed>().single().data
        assertEquals("Trip to the zoo?", poll.poll.question)
        assertEquals(listOf("Yes", "No"), poll.options.map { it.optionText })
    }

    @Test
    fun `an announcement created from the list is stored, and one without a title is refused`() = runBlocking {
        app.open()
        app.signInOwner()
        val list = app.get<AnnouncementListViewModel>()
        with(list.interActor) {
            // The dialog is opened and given a message but no title. createAnnouncement then sets
            // a title error and leaves the dialog shown.
            toggleCreateDialog()
            updateMessage("Fees are due on the 10th")
            createAnnouncement()
        }
        assertTrue(list.uiState.until { it.createDialogTitleError.isNotEmpty() }.showCreateDialog)

        list.interActor.updateTitle("Fees")
        list.interActor.createAnnouncement()
        // After a create with a title, the dialog closes and the new announcement is the only feed
        // item.
        val shown = list.uiState.until { s -> !s.showCreateDialog && s.feedItems.isNotEmpty() }.feedItems
        val announcement = (shown.single() as AnnouncementFeedItem.AnnouncementFeed).announcement
        assertEquals("Fees" to "Fees are due on the 10th", announcement.title to announcement.message)
    }
}
