/*
 * Holds composable lambdas that each draw the student announcements screen from a feedState, with
 * noop as the click handler, for screenshot content.
 */
package screenshot

import androidx.compose.runtime.Composable
import ui.studentApp.announcements.StudentAnnouncementsScreen

// Shared screen contents rendered by the announcement screenshots.
object AnnouncementScreenshotsSingletons {
    val announcements_without_priority_light_cc4a25b85f: @Composable () -> Unit = {
        StudentAnnouncementsScreen(feedState(stickyAnnouncement = false), onAnnouncementClick = noop)
    }

    /**
     * Same body as the light entry above; only the property name differs.
     */
    val announcements_without_priority_dark_cc4a25b85f: @Composable () -> Unit = {
        StudentAnnouncementsScreen(feedState(stickyAnnouncement = false), onAnnouncementClick = noop)
    }

    /**
     * The only entry built with stickyAnnouncement set to true.
     */
    val announcements_with_priority_dark_cc4a25b85f: @Composable () -> Unit = {
        StudentAnnouncementsScreen(feedState(stickyAnnouncement = true), onAnnouncementClick = noop)
    }
}
