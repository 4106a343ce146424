/*
 * Renders a course lesson from its UI state. A video lesson gets a player built from its playback
 * data, which either fills the whole screen in fullscreen mode or sits in the scrolling page under
 * the top bar. While loading, only a centered spinner shows; otherwise the media and details
 * scroll above a fixed footer.
 */
package ui.courses.lesson

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import coursePlayer.CourseFullscreenEffect
import coursePlayer.CoursePlayer
import coursePlayer.rememberCoursePlayer
import data.network.dto.CoursePlayDto
import ui.common.ScreenLayout
import ui.kit.KitTopBar
import ui.theme.LocalScreenType
import utils.ScreenType

@Composable
fun CourseLessonScreen(
    uiState: CourseLessonUiState,
    interActor: CourseLessonInterActor
) {
    // Playback data is used only when the lesson type is "video"; for any other type, play and
    // player stay null even if data exists.
    val play: CoursePlayDto? = uiState.play?.takeIf { uiState.type == "video" }
    // The start position is converted from seconds to milliseconds, so 90 becomes 90000.
    val player: CoursePlayer? = play?.let { rememberCoursePlayer(it.masterUrl.orEmpty(), it.startPositionSec * 1000L) }
    // Missing dimensions count as 0, so such a video is treated as landscape
    val isVertical = (play?.height ?: 0) > (play?.width ?: 0)

    // Fullscreen is requested only when a player exists, so a lesson without a player never enters
    // it even if the state flag is set.
    CourseFullscreenEffect(
        fullscreen = uiState.fullscreen && player != null,
        landscape = !isVertical
    )

    // The early return skips the top bar and page, so the player box is the whole screen.
    if (uiState.fullscreen && play != null && player != null) {
        CoursePlayerBox(
            player = player,
            play = play,
            uiState = uiState,
            interActor = interActor,
            modifier = Modifier.fillMaxSize()
        )
        return
    }

    ScreenLayout(topBar = { KitTopBar(title = uiState.title, onBack = interActor::backPress) }) {
        if (uiState.isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            return@ScreenLayout
        }
        // Any screen type other than Mobile counts as wide.
        val wide = LocalScreenType.current != ScreenType.Mobile
        // The media (player, or the card of the lesson's type) above the lesson's details and extras.
        Column(Modifier.fillMaxSize()) {
            // Weight 1 gives the scrolling part the remaining height, keeping the footer pinned
            // below it.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                courseLessonContent(play = play, player = player, uiState = uiState, interActor = interActor, vertical = isVertical, wide = wide)
                CourseLessonContent(uiState = uiState, wide = wide, interActor = interActor)
            }
            LessonFoot(uiState, interActor)
        }
    }
}
