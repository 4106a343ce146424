package voice

import platform.openUrl

/**
 * Opens a remote voice-note URL with the system's default handler.
 * [onDone] fires right after the URL is handed off.
 */
object VoicePlayer {
    // Desktop has no inline player; playback is delegated via openUrl.
    val playsInline: Boolean = false

    fun play(url: String, onDone: () -> Unit): Boolean {
        openUrl(url)
        // Fires right after the handoff rather than when playback ends, and the call always
        // reports success.
        onDone()
        return true
    }

    // No-op: desktop voice plays via the system player, not an in-process one.
    fun stop() {
    }
}
