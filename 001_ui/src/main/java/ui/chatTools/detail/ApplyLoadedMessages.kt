package ui.chatTools.detail

import data.localDb.entity.ChatMessageEntity

/** Updates the time of the latest non-student message and recomputes the reply window. */
internal suspend fun ChatToolsViewModel.applyLoadedMessages(messages: List<ChatMessageEntity>) {
    localLastInstituteAt =
        messages
            .filter { it.messageId > 0 && it.senderType != "student" }
            .maxOfOrNull { it.sentAt } ?: 0L
    recomputeWindow()
}
