/*
 * Renders three announcement screenshots: the student feed in light and dark, and the same feed
 * with the image viewer open. Each renderToFile call passes a fixed two-item feed from feedState
 * and the shared noop interactor to StudentAnnouncementsScreen, all under the "announcement"
 * group.
 */
package screenshot

import data.domain.model.Announcement
import data.domain.useCaseModel.AnnouncementFeedItem
import ui.studentApp.announcements.StudentAnnouncementsInterActor
import ui.studentApp.announcements.StudentAnnouncementsScreen
import ui.studentApp.announcements.StudentAnnouncementsUiState

/**
 * Shared by all three scenes; being internal, other files in the same module can reuse it.
 */
internal val noop = fakeInterActor<StudentAnnouncementsInterActor>()

/**
 * Used both as the first card's image and as viewerImageUrl, so the viewer scene opens on the same
 * picture the feed shows.
 */
private const val SAMPLE_IMAGE =
    "https://firebasestorage.googleapis.com/v0/b/example/o/1%2Fsample.png?alt=media&token=sample"

/**
 * Fixed timestamps keep every render identical between runs.
 */
private fun announcement(
    id: Int,
    title: String,
    message: String,
    imageUrl: String?,
) = Announcement(
    announcementId = id,
    adminId = 1,
    title = title,
    message = message,
    imageFileId = imageUrl,
    targetType = "all",
    targetBatchIds = null,
    createdAt = 1_758_200_000L,
    isActive = true,
    lastModified = 1_758_200_000L,
)

/**
 * The feed is the same on every call and only viewerImageUrl changes: SAMPLE_IMAGE when viewerOpen
 * is true, null otherwise. The two items cover a card with an image and one whose imageUrl is
 * null.
 */
private fun feedState(viewerOpen: Boolean) = StudentAnnouncementsUiState(
    feedItems =
        listOf(
            AnnouncementFeedItem.AnnouncementFeed(
                // With image.
                announcement(
                    1,
                    "Annual Day — 12th October",
                    "The programme starts at 9 AM in the main hall. Parents are welcome; please carry the entry pass shared below.",
                    SAMPLE_IMAGE,
                ),
            ),
            AnnouncementFeedItem.AnnouncementFeed(
                // Text-only.
                announcement(
                    2,
                    "Holiday on Friday",
                    "The institute will remain closed on Friday for maintenance work.",
                    imageUrl = null,
                ),
            ),
        ),
    isLoading = false,
    viewerImageUrl = if (viewerOpen) SAMPLE_IMAGE else null,
)

/**
 * Screenshot scenes for the student announcements feed and the image viewer. The viewer is
 * opened through the `viewerImageUrl` state.
 */
fun announcementScreenshots() {
    renderToFile("StudentAnnouncementsFeed", group = "announcement") {
        StudentAnnouncementsScreen(uiState = feedState(viewerOpen = false), interActor = noop)
    }
    renderToFile("StudentAnnouncementsFeedDark", group = "announcement", darkTheme = true) {
        StudentAnnouncementsScreen(uiState = feedState(viewerOpen = false), interActor = noop)
    }
    // Differs from the first scene only by viewerOpen = true.
    renderToFile("StudentAnnouncementImageViewer", group = "announcement") {
        StudentAnnouncementsScreen(uiState = feedState(viewerOpen = true), interActor = noop)
    }
}
