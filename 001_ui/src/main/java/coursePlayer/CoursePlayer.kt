/*
 * Exposes playback state as a read-only StateFlow, starting from a state with buffering off, next
 * to playback control methods.
 */
package coursePlayer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CoursePlayer {
    /**
     * Typed as StateFlow, so callers can observe but not emit.
     */
    val state: StateFlow<CoursePlayerState> = MutableStateFlow(CoursePlayerState(isBuffering = false))

    fun play() {}
    fun pause() {}
    fun seekTo(positionMs: Long) {}
    fun setSpeed(speed: Float) {}
    fun setDataSaver(enabled: Boolean) {}
    fun setAudioLanguage(lang: String) {}
}
