package ui.courses.lesson

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import elleTo.CourseFullscreenEffect
import elleTo.ElleTo
import elleTo.rememberElleTo
import data.network.dto.CoursePlayDto
import ui.common.ScreenLayout

@Composable
fun CourseLessonScreen(
    uiState: CourseLessonUiState,
    interActor: CourseLessonInterActor
) {
    // Playback data is ignored unless the lesson type is "video", so other lessons never get a
    // player.
    val play: CoursePlayDto? = uiState.play?.takeIf { uiState.type == "video" }
    // The start position is stored in seconds but passed in milliseconds, e.g. 90 becomes 90000.
    val player: ElleTo? = play?.let { rememberElleTo(it.masterUrl.orEmpty(), it.startPositionSec * 1000L) }
    // Missing dimensions count as 0, so such a video is treated as landscape
    val isVertical = (play?.height ?: 0) > (play?.width ?: 0)

    CourseFullscreenEffect(
        enabled = uiState.fullscreen && player != null,
        landscape = !isVertical
    )

    // A fullscreen flag without a player falls through to the normal layout.
    if (uiState.fullscreen && play != null && player != null) {
        ElleToBox(
            player = player,
            play = play,
            uiState = uiState,
            interActor = interActor,
            modifier = Modifier.fillMaxSize()
        )
        return
    }

    ScreenLayout {
        CourseLessonContent(
            uiState = uiState,
            interActor = interActor,
            play = play,
            player = player,
            isVertical = isVertical
        )
    }
}
