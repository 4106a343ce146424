/*
 * Renders a fixed set of Feature Board screenshots into the "featureRequest" group by passing
 * hand-built UI states to the list and detail screens. Each renderToFile call takes a shot name,
 * the group and a lambda that draws one screen. The list shots share one interactor from
 * fakeInterActor and one base state, changed with copy() for each shot. The bug entries are reused
 * for the Bugs tab shots and for the detail shot.
 */
package screenshot

import data.network.dto.FeatureRequestDto
import ui.featureRequest.detail.FeatureRequestDetailInterActor
import ui.featureRequest.detail.FeatureRequestDetailScreen
import ui.featureRequest.detail.FeatureRequestDetailUiState
import ui.featureRequest.list.FeatureBoardTab
import ui.featureRequest.list.FeatureRequestListInterActor
import ui.featureRequest.list.FeatureRequestListScreen
import ui.featureRequest.list.FeatureRequestListUiState
import ui.featureRequest.list.FeatureRequestType

/** Feature Board screenshots, rendered into the "featureRequest" group. */
fun featureRequestScreenshots() {
    // One list interactor serves all six list shots.
    val list = fakeInterActor(FeatureRequestListInterActor::class.java)
    val features = listOf(
        FeatureRequestDto(1, title = "Bulk SMS to selected students only", status = "open", voteCount = 42, commentCount = 6, votedByMe = true),
        FeatureRequestDto(2, title = "Export attendance as Excel", status = "approved", voteCount = 31, commentCount = 3),
        FeatureRequestDto(3, title = "Fee reminder on WhatsApp automatically", status = "in_progress", voteCount = 27)
    )
    // Only these entries set type = "bug"; the feature entries keep the FeatureRequestDto default.
    val bugs = listOf(
        FeatureRequestDto(
            10, title = "Images attached with Announcement not showing",
            status = "in_progress", type = "bug", commentCount = 1
        ),
        FeatureRequestDto(11, title = "Late fee not shown in the student app", status = "open", type = "bug"),
        FeatureRequestDto(12, title = "Enquiry notification not arriving", status = "shipped", type = "bug")
    )
    // The base state sets only requests, so bugReports, tab and the dialog fields keep their
    // FeatureRequestListUiState defaults until a shot overrides them.
    val board = FeatureRequestListUiState(requests = features)

    renderToFile("Board", "featureRequest") {
        FeatureRequestListScreen(board, list)
    }
    // "My Bugs" is the Bugs tab of the Feature Board
    renderToFile("MyBugs", "featureRequest") {
        FeatureRequestListScreen(board.copy(bugReports = bugs, tab = FeatureBoardTab.Bugs), list)
    }
    // Uses the same state as MyBugs, so the two shots differ only by darkTheme.
    renderToFile("MyBugsDark", "featureRequest", darkTheme = true) {
        FeatureRequestListScreen(board.copy(bugReports = bugs, tab = FeatureBoardTab.Bugs), list)
    }
    // bugReports is never set on board, so this shot shows the Bugs tab with its default list.
    renderToFile("MyBugsEmpty", "featureRequest") {
        FeatureRequestListScreen(board.copy(tab = FeatureBoardTab.Bugs), list)
    }
    renderToFile("CreateFeature", "featureRequest") {
        FeatureRequestListScreen(board.copy(showCreateDialog = true), list)
    }
    // Opens the create dialog already filled in, with a title and the Bug type selected.
    renderToFile("CreateBug", "featureRequest") {
        FeatureRequestListScreen(
            board.copy(showCreateDialog = true, createTitle = "Late fee not shown", createType = FeatureRequestType.Bug), list
        )
    }

    // The detail screen gets its own interactor, separate from the list one.
    val detail = fakeInterActor(FeatureRequestDetailInterActor::class.java)
    // Built from bugs[0] (id 10, in_progress, one comment), adding only a description and an admin
    // response.
    val bugDetail = FeatureRequestDetailUiState(
        request = bugs[0].copy(
            description = "I attach a photo to an announcement, but students only see the text.",
            adminResponse = "Found it — images over 5 MB were dropped. Fix is in the next update."
        )
    )
    renderToFile("BugDetail", "featureRequest") {
        FeatureRequestDetailScreen(bugDetail, detail)
    }
}
