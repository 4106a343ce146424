/*
 * Sends two admin reminders through FirebaseNotificationServiceImpl, then checks
 * NotificationHistoryRepository and NotificationHistoryViewModel against them. The repository
 * first counts both as unread. The view model lists them newest first. Opening it moves the
 * repository's last-seen mark to the newest item's createdAt, after which nothing is unread.
 */
package ui.notificationHistory

import data.network.Status
import data.network.dto.SendNotificationRequest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import service.FirebaseNotificationServiceImpl
import ui.student.StandInSchool
import utils.newLocalDate
import kotlin.test.assertEquals

/** The bell: a reminder the institute sent shows newest first, and opening the bell marks it seen. */
class NotificationHistoryViewModelTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun sentNotificationsShowAndAreMarkedSeen() = runBlocking {
        standIn.signIn("owner@bell.example")
        val sender = FirebaseNotificationServiceImpl(standIn.client, pref)
        for (title in listOf("Fees due", "Holiday tomorrow")) {
            val sent = sender.sendAdminReminder(SendNotificationRequest(pref.adminId!!, pref.instituteCode!!, "notice", "all", title, "Read me"))
                .first { it.status != Status.LOADING }
            assertEquals(Status.SUCCESS, sent.status, sent.message)
        }
        val repository = NotificationHistoryRepository(standIn.client, pref)
        // Both reminders are counted as unread before the bell opens.
        assertEquals(2, repository.unread())

        val bell = standIn.running(NotificationHistoryViewModel(repository, standIn.school.navigator))
        val shown = withTimeout(20_000) { bell.uiState.first { !it.isLoading && it.items.isNotEmpty() } }
        // The reminder sent second is listed first.
        assertEquals(listOf("Holiday tomorrow", "Fees due"), shown.items.map { it.title })
        // createdAt is read in epoch seconds: both fall under today's heading.
        assertEquals(listOf(newLocalDate()), shown.items.map { Instant.fromEpochSeconds(it.createdAt).toLocalDateTime(TimeZone.currentSystemDefault()).date }.distinct())
        // The last-seen mark is written some time after the bell loads, so the test polls every 50
        // ms until it equals the newest createdAt.
        withTimeout(10_000) { while (repository.getLastSeen() != shown.items.first().createdAt) kotlinx.coroutines.delay(50) }
        assertEquals(0, repository.unread())
    }
}
