/*
 * Immutable playback snapshot: position, duration, playing, buffering and ended flags, error text
 * and audio-language choices; buffering defaults to true.
 */
package coursePlayer

data class CoursePlayerState(
    val positionMs: Long = 0,
    val durationMs: Long = 0,
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = true,
    val ended: Boolean = false,
    val error: String? = null,
    val audioLanguages: List<String> = emptyList(),
    val selectedAudioLanguage: String? = null
)
