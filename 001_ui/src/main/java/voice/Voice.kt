package voice

/** Voice notes shorter than this are discarded. */
const val MIN_VOICE_MS: Long = 800

/** Hard cap on a single voice note. */
const val MAX_VOICE_MS: Long = 5 * 60 * 1000

/** File name for recorded voice notes, e.g. `Voice message (1:05).wav`. */
fun voiceFileName(durationMs: Long, extension: String): String {
    // Durations under one second still show as 0:01. For example, 65_400 ms gives 65 s and the
    // label "1:05".
    val totalSeconds = (durationMs / 1000).coerceAtLeast(1)
    val minutes = totalSeconds / 60
    val seconds = (totalSeconds % 60).toString().padStart(2, '0')
    return "Voice message ($minutes:$seconds).$extension"
}

/** `m:ss` duration taken from a voice-note file name, or null when it has none. */
fun voiceDurationLabel(fileName: String?): String? =
    fileName?.let { Regex("""\((\d+:\d{2})\)""").find(it)?.groupValues?.get(1) }
