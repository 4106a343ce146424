package voice

/**
 * A captured voice note. The desktop recorder emits WAV;
 * [mimeType]/[extension] describe the encoding of [bytes].
 */
class VoiceClip(
    val bytes: ByteArray,
    val mimeType: String,
    val extension: String,
    val durationMs: Long
)
