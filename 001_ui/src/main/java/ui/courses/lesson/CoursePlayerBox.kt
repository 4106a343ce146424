/*
 * Draws a lesson video player in Compose by collecting the player's state flow and layering
 * controls, a spinner and full-screen covers over the video surface. Effects keyed on uiState
 * fields push speed, data saver, audio language and pending seeks into the player. A one-second
 * loop and the ended flag report position and completion back to the interactor. Controls
 * visibility, the scrub flag and the scrub fraction are held locally and changed by the private
 * slider helpers at the end of the file. Covers are drawn after the controls, so they sit above
 * them, and the capture cover is drawn last of all.
 */
package ui.courses.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DataSaverOn
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import coursePlayer.CoursePlayer
import coursePlayer.CoursePlayerState
import coursePlayer.CourseScreenProtection
import coursePlayer.CourseVideoSurface
import data.network.dto.CoursePlayDto
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_play_here
import lorriza.composeapp.generated.resources.courses_recording_cover
import lorriza.composeapp.generated.resources.courses_retry
import lorriza.composeapp.generated.resources.courses_stopped_elsewhere
import lorriza.composeapp.generated.resources.courses_stream_error
import ui.common.LorrizaFilledButton
import ui.courses.common.formatClock
import ui.theme.LorrizaAppTheme
import utils.p_Md
import utils.p_Sm
import utils.p_t_Md

/**
 * Tint for every icon and text drawn over the video; Scrim darkens the video behind the controls
 * at 45% alpha.
 */
private val OnVideo = Color.White
private val Scrim = Color.Black.copy(alpha = 0.45f)

/**
 * Plays a course lesson: draws the video from the [player]'s [CoursePlayerState], its controls and the
 * covers for errors, the end of playback, playback stopped elsewhere and screen capture. The screen's
 * [uiState]/[interActor] carry everything that isn't raw playback.
 */
@Composable
fun CoursePlayerBox(
    player: CoursePlayer,
    play: CoursePlayDto,
    uiState: CourseLessonUiState,
    interActor: CourseLessonInterActor,
    modifier: Modifier = Modifier,
) {
    // Recomposes on each emission; the click lambdas below use the state from the latest
    // composition, so the ±10 s jumps and play/pause act on the last drawn position and isPlaying.
    val state by player.state.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Controls start shown, a tap on the box flips them, and the auto-hide effect clears them
    // while playing.
    val controlsVisible = remember { mutableStateOf(true) }
    // seeking is true from the first drag change until the drag ends, and seekValue then holds the
    // thumb as a 0..1 fraction of the duration.
    val seeking = remember { mutableStateOf(false) }
    val seekValue = remember { mutableFloatStateOf(0f) }

    // Keyed on owner and player, so a new player or owner removes the old observer and registers a
    // fresh one.
    DisposableEffect(lifecycleOwner, player) {
        observeLifecycle(lifecycleOwner, player, this)
    }

    // Screenshot/recording detection reported to the interactor.
    CourseScreenProtection(
        onCaptured = interActor::onCaptured,
        onCaptureChanged = interActor::onCaptureChanged,
    )

    // Reports the playback position to the interactor once a second.
    LaunchedEffect(player) {
        // Runs until the effect leaves composition or the player changes, which cancels it at the
        // delay; the first report comes one second after start, read straight from the flow's
        // current value.
        while (true) {
            delay(1_000)
            val s = player.state.value
            interActor.onPlayerTick(s.positionMs, s.durationMs, s.isPlaying)
        }
    }
    // Reruns on every change of ended but reports only when it becomes true, so playback that ends
    // again after a replay is reported again.
    LaunchedEffect(state.ended) {
        if (state.ended) interActor.onPlaybackEnded()
    }

    // Pause while stopped elsewhere or capturing so nothing plays under the cover.
    LaunchedEffect(uiState.stoppedElsewhere, uiState.capturing) {
        // Only pauses; nothing here resumes playback when both flags clear, so the covers' buttons
        // or the play control must restart it.
        if (uiState.stoppedElsewhere || uiState.capturing) player.pause()
    }

    // The seek runs once per change of seekToMs; if the interactor sets it back to null, the rerun
    // does nothing.
    LaunchedEffect(player, uiState.seekToMs) {
        val seekTo = uiState.seekToMs
        if (seekTo != null) {
            // Seek before resuming, then tell the interactor the seek is handled.
            player.seekTo(seekTo)
            player.play()
            interActor.seekHandled()
        }
    }

    LaunchedEffect(player, uiState.speed) {
        player.setSpeed(uiState.speed)
    }

    LaunchedEffect(player, uiState.dataSaver) {
        player.setDataSaver(uiState.dataSaver)
    }

    // Keyed on the enabled flag too, so turning audio languages on later applies the language
    // already chosen.
    LaunchedEffect(player, uiState.audioLanguage, uiState.audioLanguagesEnabled) {
        // The chosen audio language is only applied while audio languages are enabled.
        if (uiState.audioLanguagesEnabled) player.setAudioLanguage(uiState.audioLanguage)
    }

    // Auto-hide chrome while playing.
    LaunchedEffect(controlsVisible.value, state.isPlaying) {
        // Any tap or play/pause change restarts this effect and its timer, so controls hide 3.5 s
        // after the last such change; pausing cancels the pending hide.
        if (controlsVisible.value && state.isPlaying) {
            delay(3_500)
            controlsVisible.value = false
        }
    }

    // A tap anywhere outside the controls' own clickables flips the controls; covers block this
    // with their own click handler.
    Box(
        modifier = modifier
            .background(Color.Black)
            .clickable { controlsVisible.value = !controlsVisible.value },
    ) {
        CourseVideoSurface(player, Modifier.fillMaxSize())

        // Drawn above the video but under the controls and covers; a null watermark becomes an
        // empty string.
        Watermark(play.watermark.orEmpty())

        // The spinner is hidden once playback has ended or failed, even if the player still
        // reports buffering.
        if (state.isBuffering && !state.ended && state.error == null) {
            CircularProgressIndicator(color = OnVideo, modifier = Modifier.align(Alignment.Center))
        }

        // Playback chrome
        if (controlsVisible.value && state.error == null) {
            // Controls are not drawn while there is an error, leaving only the error cover with
            // its retry button.
            Box(modifier = Modifier.fillMaxSize().background(Scrim)) {
                // Top-right row: speed, data saver and fullscreen.
                Row(
                    modifier = Modifier.align(Alignment.TopEnd).p_Sm(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Shows the speed from uiState; cycleSpeed changes it through the interactor
                    // and the speed effect then applies it to the player.
                    Text(
                        text = "${formatSpeed(uiState.speed)}×",
                        modifier = Modifier.p_Sm().clickable { interActor.cycleSpeed() },
                        color = OnVideo,
                        style = LorrizaAppTheme.textStyles.semiBold.small,
                    )
                    Icon(
                        imageVector = Icons.Filled.DataSaverOn,
                        contentDescription = null,
                        modifier = Modifier.p_Sm().size(22.dp).clickable {
                            interActor.toggleDataSaver()
                        },
                        tint = if (uiState.dataSaver) {
                            LorrizaAppTheme.colors.accentColor
                        } else {
                            OnVideo
                        },
                    )
                    Icon(
                        imageVector = if (uiState.fullscreen) {
                            Icons.Filled.FullscreenExit
                        } else {
                            Icons.Filled.Fullscreen
                        },
                        contentDescription = null,
                        modifier = Modifier.p_Sm().size(26.dp).clickable {
                            interActor.toggleFullscreen()
                        },
                        tint = OnVideo,
                    )
                }
                // Audio language picker: only in fullscreen, when audio languages are enabled and the
                // stream offers at least two of them.
                if (uiState.fullscreen && uiState.audioLanguagesEnabled && state.audioLanguages.size >= 2) {
                    // Selected falls back to the screen's chosen language when the player reports
                    // none; a pick goes to the interactor, not directly to the player.
                    VoiceOnVideo(
                        available = state.audioLanguages,
                        selected = state.selectedAudioLanguage ?: uiState.audioLanguage,
                        onPick = interActor::setAudioLanguage,
                        modifier = Modifier.align(Alignment.TopStart).p_Sm(),
                    )
                }
                // Center transport
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(32.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Rewinds 10 s from the drawn position, clamped at zero: at 4_000 ms it seeks
                    // to 0.
                    Icon(
                        imageVector = Icons.Filled.Replay10,
                        contentDescription = null,
                        modifier = Modifier.size(36.dp).clickable { player.seekTo((state.positionMs - 10_000).coerceAtLeast(0)) },
                        tint = OnVideo,
                    )
                    Icon(
                        imageVector = if (state.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.size(56.dp).clickable { playPauseClick(player, state) },
                        tint = OnVideo,
                    )
                    Icon(
                        imageVector = Icons.Filled.Forward10,
                        contentDescription = null,
                        modifier = Modifier.size(36.dp).clickable {
                            val p = state.positionMs + 10_000
                            val d = state.durationMs
                            // Clamped to the duration only when it is known: at 55_000 of 60_000
                            // it seeks to 60_000; with a duration of zero or less it seeks to
                            // position plus 10_000.
                            player.seekTo(p.coerceAtMost(if (d > 0) d else Long.MAX_VALUE))
                        },
                        tint = OnVideo,
                    )
                }
                // Bottom: timeline and elapsed / total time.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // At least 1 ms so the division below can't divide by zero; for example
                    // position 30_000 over duration 120_000 gives 0.25.
                    val duration = state.durationMs.coerceAtLeast(1)
                    // While dragging, the slider shows the dragged fraction rather than the
                    // player's position, so position updates don't pull the thumb back.
                    val fraction = if (seeking.value) {
                        seekValue.floatValue
                    } else {
                        (state.positionMs.toFloat() / duration).coerceIn(0f, 1f)
                    }
                    Slider(
                        value = fraction,
                        onValueChange = { sliderChange(seeking, seekValue, it) },
                        onValueChangeFinished = { sliderFinished(player, duration, seekValue, seeking) },
                        colors = SliderDefaults.colors(
                            thumbColor = LorrizaAppTheme.colors.primary,
                            activeTrackColor = LorrizaAppTheme.colors.primary,
                            inactiveTrackColor = OnVideo.copy(alpha = 0.30f),
                        ),
                    )
                    // While scrubbing, the time follows the dragged position (same source as the slider).
                    val shownMs = (if (seeking.value) seekValue.floatValue * duration else state.positionMs.toFloat()).toLong()
                    // Integer division drops the milliseconds before both values are formatted as
                    // whole seconds.
                    Text(
                        text = "${formatClock(shownMs / 1000)} / ${formatClock(state.durationMs / 1000)}",
                        modifier = Modifier.padding(bottom = 6.dp),
                        color = OnVideo,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                }
            }
        }

        // onReplay only calls play without seeking; onNext does nothing when uiState has no next
        // lesson.
        if (state.ended && state.error == null) {
            EndCover(
                next = uiState.next,
                onNext = { uiState.next?.let(interActor::goTo) },
                onReplay = { player.play() },
            )
        }
        // The error value itself is not shown; the cover uses a fixed message and retries through
        // playAgain.
        state.error?.let {
            Cover(
                text = stringResource(Res.string.courses_stream_error),
                button = stringResource(Res.string.courses_retry),
                onClick = interActor::playAgain,
            )
        }
        // Drawn after the error cover, so when both apply this one is on top.
        if (uiState.stoppedElsewhere) {
            Cover(
                text = stringResource(Res.string.courses_stopped_elsewhere),
                button = stringResource(Res.string.courses_play_here),
                onClick = interActor::playAgain,
            )
        }
        // The capture cover has no button, and its no-op onClick is never reached because no
        // button is drawn.
        if (uiState.capturing) Cover(text = stringResource(Res.string.courses_recording_cover), button = null, onClick = {})
    }
}

@Composable
private fun Cover(
    text: String,
    button: String?,
    onClick: () -> Unit
) {
    // Black and full size, so the video is fully hidden under any cover.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            // Swallows clicks so they don't reach the player underneath
            .clickable(onClick = {}),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.p_Md(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val small = LorrizaAppTheme.textStyles.medium.small
            Text(
                text = text,
                color = OnVideo,
                style = small,
                textAlign = TextAlign.Center
            )

            // The button is drawn only when a label is given, which is how the capture cover goes
            // without one.
            button?.let {
                LorrizaFilledButton(
                    modifier = Modifier.p_t_Md(),
                    text = button,
                    onClick = onClick
                )
            }
        }
    }
}

/** Pauses the player when the screen stops and hands back the effect's result that removes the observer. */
private fun observeLifecycle(owner: LifecycleOwner, player: CoursePlayer, scope: DisposableEffectScope): DisposableEffectResult {
    // Only ON_STOP is handled; returning to the screen does not resume playback.
    val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_STOP) player.pause() }
    owner.lifecycle.addObserver(observer)
    return CoursePlayerBoxDisposable(owner, observer)
}

/**
 * Decides from the isPlaying captured at the last composition, not from a fresh read of the
 * player.
 */
private fun playPauseClick(player: CoursePlayer, state: CoursePlayerState) = if (state.isPlaying) player.pause() else player.play()

/** A drag moves only the thumb; the player seeks when the drag ends. */
private fun sliderChange(seeking: MutableState<Boolean>, seekValue: MutableFloatState, value: Float) {
    // Setting seeking on each change keeps the slider and time text on the dragged value until the
    // drag finishes.
    seeking.value = true
    seekValue.floatValue = value
}

/**
 * Seeks to fraction times duration, e.g. 0.25 × 120_000 = 30_000 ms; with an unknown duration,
 * coerced to 1, this seeks to 0 or 1 ms. Clearing seeking afterwards hands the slider back to the
 * player's position.
 */
private fun sliderFinished(player: CoursePlayer, duration: Long, seekValue: MutableFloatState, seeking: MutableState<Boolean>) {
    player.seekTo((seekValue.floatValue * duration).toLong())
    seeking.value = false
}
