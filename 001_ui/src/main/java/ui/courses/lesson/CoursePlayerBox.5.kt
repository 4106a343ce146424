/*
 * Renders a course lesson's video player with tap-toggled controls, keyboard shortcuts and a seek
 * slider, all driven by the collected state of a CoursePlayer. It draws nothing unless the user
 * has access and a media base URL is known. It builds a playback URL from the lesson's HLS path
 * and its default caption, and loads that URL whenever it changes. The controls read the player
 * state and call the player's play, pause, seek, mute and fullscreen methods, while a lifecycle
 * observer pauses playback when the host stops.
 */
package ui.courses.lesson

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coursePlayer.CoursePlayer
import data.network.dto.CoursePlayDto

@Composable
fun CoursePlayerBox(
    player: CoursePlayer,
    play: CoursePlayDto,
    uiState: CourseLessonUiState,
    interActor: CourseLessonInterActor,
    modifier: Modifier = Modifier
) {
    // Returning here also skips loading, so no URL reaches the player; it is also why
    // requireNotNull below cannot fail in this composition.
    if (!uiState.access.has || uiState.access.mediaBaseUrl == null) {
        return
    }

    // The keys mirror the inputs read in the block, so the URL is rebuilt only when the lesson,
    // HLS path, default caption language or base URL changes.
    val url = remember(
        play.lessonId,
        play.hlsPath,
        play.captions.firstOrNull { it.isDefault }?.lang,
        uiState.access.mediaBaseUrl
    ) {
        // The first caption flagged as default wins; with none, both the caption language and path
        // are passed as null.
        val default = play.captions.firstOrNull { it.isDefault }
        PlaybackUrlBuilder.build(
            request = PlaybackUrlBuilder.PlaybackUrlRequest(
                baseUrl = requireNotNull(uiState.access.mediaBaseUrl),
                hlsPath = play.hlsPath,
                captionLang = default?.lang,
                captionPath = default?.vttPath
            )
        )
    }

    // Keying on url avoids reloading on every recomposition; a new URL cancels the previous launch
    // and loads again.
    LaunchedEffect(url) {
        player.load(url)
    }

    val state by player.state.collectAsState()

    // Pause playback when the host goes to the background
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying on owner and player re-registers the observer if either changes, and onDispose
    // removes it so an old lifecycle keeps no reference to the player.
    DisposableEffect(lifecycleOwner, player) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                player.pause()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The controls start visible; seeking is true only while the slider is being dragged, and
    // seekValue holds the dragged fraction from 0 to 1.
    var controlsVisible by remember { mutableStateOf(true) }
    var seeking by remember { mutableStateOf(false) }
    var seekValue by remember { mutableFloatStateOf(0f) }

    Box(
        modifier = Modifier
            .pointerInput(Unit) { detectTapGestures(onTap = { controlsVisible = !controlsVisible }) }
            .semantics { contentDescription = "player" }
            .focusable(enabled = true)
            .onPreviewKeyEvent { event ->
                when (event.key) {
                    // Each shortcut acts and consumes the event only on KeyDown, so a key release
                    // falls through to the false below.
                    Key.Spacebar, Key.K -> { if (event.type == KeyEventType.KeyDown) { if (state.isPlaying) player.pause() else player.play(); return@onPreviewKeyEvent true } }
                    // Steps back 5 seconds, clamped at zero: a position of 3,000 ms becomes 0, not
                    // -2,000. L steps forward with no upper clamp here.
                    Key.J -> { if (event.type == KeyEventType.KeyDown) { player.seekTo((state.currentMs - 5_000).coerceAtLeast(0)); return@onPreviewKeyEvent true } }
                    Key.L -> { if (event.type == KeyEventType.KeyDown) { player.seekTo(state.currentMs + 5_000); return@onPreviewKeyEvent true } }
                    Key.M -> { if (event.type == KeyEventType.KeyDown) { player.setMuted(!state.isMuted); return@onPreviewKeyEvent true } }
                    Key.F -> {
                        if (event.type == KeyEventType.KeyDown) {
                            player.setFullscreen(!state.isFullscreen)
                            return@onPreviewKeyEvent true
                        }
                    }
                }
                // Returning false lets unhandled keys, and releases of handled keys, continue to
                // other handlers.
                false
            }
    ) {
        player.VideoSurface(modifier = Modifier.fillMaxSize())

        if (state.gesture != GestureState.IDLE) {
            GestureOsd(state.gesture, modifier = Modifier.align(Alignment.Center))
        }

        if (controlsVisible) {
            Row(
                modifier = Modifier.align(Alignment.BottomStart).padding(8.dp).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = { if (state.isPlaying) player.pause() else player.play() }) {
                    Icon(
                        if (state.isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                        contentDescription = if (state.isPlaying) "Pause" else "Play"
                    )
                }
                // A floor of 1 avoids dividing by zero before the duration is known. With a
                // position of 30,000 and a duration of 120,000, the slider shows 0.25; a drag to
                // 0.5 seeks to 60,000.
                val dur = state.durationMs.coerceAtLeast(1L)
                // While the user is dragging, the slider shows the local value instead of the
                // playback position, and only one seek is sent, when the drag ends.
                Slider(
                    value = if (seeking) seekValue else state.currentMs / dur.toFloat(),
                    onValueChange = {
                        seeking = true
                        seekValue = it
                    },
                    onValueChangeFinished = {
                        player.seekTo((seekValue * dur).toLong())
                        seeking = false
                    },
                    modifier = Modifier.weight(1f).semantics { contentDescription = "seek" }
                )
                // Bandwidth is shown with one decimal, so 2.345 prints as 2.3, using the default
                // locale's decimal separator.
                Text(
                    "${fmt(state.currentMs)} / ${fmt(state.durationMs)} · ${"%.1f".format(state.bandwidthMbps)} MB/s",
                    modifier = Modifier.semantics { contentDescription = "time stats" }
                )
                IconButton(onClick = { player.setFullscreen(!state.isFullscreen) }) {
                    Icon(
                        if (state.isFullscreen) Icons.Default.FullscreenExit else Icons.Default.Fullscreen,
                        contentDescription = if (state.isFullscreen) "Exit fullscreen" else "Fullscreen"
                    )
                }
            }
        }

        // These labels are placed straight in the Box with no alignment, so they draw at its
        // top-start corner, over the video.
        listOf("0.75x", "1x", "1.25x", "1.5x", "2x").forEach { speed ->
            Text(
                speed,
                modifier = Modifier.semantics { contentDescription = "speed $speed" }
            )
        }
        listOf("off", "480p", "720p", "1080p").forEach { quality ->
            Text(
                quality,
                modifier = Modifier.semantics { contentDescription = "quality $quality" }
            )
        }
    }
}
