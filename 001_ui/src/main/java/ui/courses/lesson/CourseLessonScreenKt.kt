/*
 * Renders a lesson's main media area by picking one view from the player, the lesson type and its
 * blocked state, then adds an audio language picker under a shown player and the text body on wide
 * layouts. The two private helpers remember interActor callbacks keyed on interActor, so child
 * composables get the same lambda until the interactor changes.
 */
package ui.courses.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coursePlayer.CoursePlayer
import data.network.dto.CoursePlayDto
import ui.common.DisposableEffectOnResume
import ui.theme.LorrizaAppTheme
import ui.theme.dark

@Composable
private fun courseLessonMediaRetry(
    interActor: CourseLessonInterActor,
): () -> Unit = remember(interActor) { interActor::reload }

@Composable
private fun courseLessonAudioSelect(
    interActor: CourseLessonInterActor,
): (String) -> Unit = remember(interActor) { interActor::setAudioLanguage }

@Composable
internal fun courseLessonContent(
    play: CoursePlayDto?,
    player: CoursePlayer?,
    uiState: CourseLessonUiState,
    interActor: CourseLessonInterActor,
    vertical: Boolean,
    wide: Boolean,
) {
    // The first matching branch wins. A ready player beats everything, and a blocked lesson beats
    // its type: a blocked "video" shows BlockedCard, not the spinner. "text" and unknown types
    // render nothing here.
    when {
        play != null && player != null -> CoursePlayerBox(
            player = player,
            play = play,
            uiState = uiState,
            interActor = interActor,
            modifier = Modifier.fillMaxWidth().aspectRatio(if (vertical) 3f / 4f else 16f / 9f),
        )
        uiState.blocked != null -> BlockedCard(uiState = uiState, onRetry = courseLessonMediaRetry(interActor))
        uiState.type == "video" && uiState.canOpenInBrowser -> DesktopCard(uiState = uiState, interActor = interActor)
        // A video with no player yet and no browser option shows a 16:9 black placeholder with a
        // spinner.
        uiState.type == "video" ->
            Box(
                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(Color.Black),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = Color.White)
            }
        uiState.type == "pdf" -> PdfCard(uiState = uiState, interActor = interActor)
        uiState.type == "quiz" -> {
            // Refreshes the quiz each time the screen resumes.
            DisposableEffectOnResume(remember(interActor) { { interActor.refreshQuiz() } })
            QuizContent(uiState, interActor)
        }
        uiState.type == "link" -> LinkCard(uiState = uiState, interActor = interActor)
    }
    // The voice row appears only alongside the player, read from the player's live state.
    if (play != null && player != null && uiState.audioLanguagesEnabled) {
        val ready by player.state.collectAsState()
        val languages = ready.audioLanguages
        // With fewer than two languages there is nothing to choose, so no row is shown. The
        // player's selection takes precedence, falling back to uiState.audioLanguage.
        if (languages.size >= 2) {
            VoiceRow(
                available = languages,
                selected = ready.selectedAudioLanguage ?: uiState.audioLanguage,
                onPick = courseLessonAudioSelect(interActor),
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 12.dp),
            )
        }
    }
    // Text lessons show their body here only when wide and not blocked. Null text renders as
    // empty.
    if (wide && uiState.type == "text" && uiState.blocked == null) {
        Text(text = uiState.textContent.orEmpty(), modifier = Modifier.fillMaxWidth().padding(24.dp), style = LorrizaAppTheme.textStyles.normal.regular.dark)
    }
}
