package ui.chat.chatDetail

// Voice-message playback callbacks. `playingMessageId` is the currently-
// active clip (null when nothing is playing); `onToggle(id, url)` toggles
// playback of the given clip.
class VoiceHooks(
    val playingMessageId: Long?,
    val onToggle: (messageId: Long, audioUrl: String) -> Unit,
)
