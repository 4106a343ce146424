package ui.messageSender

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import ui.messageSender.model.MessageItem
import utils.SharePref

/**
 * Holds the message send run and checkpoints the messages that are still left
 * in [SharePref] so the run can be resumed later.
 */
internal object SenderRun {
    private const val KEY = "message_sender_run"

    @Serializable
    private data class Saved(
        val title: String,
        val isWhatsApp: Boolean,
        val total: Int,
        val left: List<MessageItem>
    )

    /**
     * Checkpoints holding extra fields still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Build the live run:
     *  • a non-empty fresh batch from [MessageDataHolder] wins;
     *  • else resume the checkpoint;
     *  • else an empty state.
     */
    fun start(sharePref: SharePref): MessageSenderUiState {
        // distinct() drops equal items, so a duplicated message is sent once; this fresh batch
        // then overwrites any earlier checkpoint.
        val fresh = MessageDataHolder.messageData.distinct()
        if (fresh.isNotEmpty()) {
            val state = MessageSenderUiState(
                title = MessageDataHolder.getTitle(),
                messageList = fresh,
                image = MessageDataHolder.image,
                isWhatsApp = MessageDataHolder.getIsWhatsApp()
            )
            // Checkpoint the fresh batch.
            save(sharePref, state)
            return state
        }

        // A missing checkpoint, or one that fails to decode, becomes null and falls through to the
        // empty state instead of throwing.
        val saved = runCatching {
            sharePref.listView(KEY)?.let { json.decodeFromString(Saved.serializer(), it) }
        }.getOrNull()

        return if (saved != null && saved.left.isNotEmpty()) {
            // total is restored from the checkpoint rather than recounted from the remaining
            // messages.
            MessageSenderUiState(
                title = saved.title,
                messageList = saved.left,
                total = saved.total,
                isWhatsApp = saved.isWhatsApp
            )
        } else {
            MessageSenderUiState(
                title = MessageDataHolder.getTitle(),
                messageList = emptyList(),
                isWhatsApp = MessageDataHolder.getIsWhatsApp()
            )
        }
    }

    /** Persist the remaining work; an empty message list clears the checkpoint. */
    fun save(sharePref: SharePref, state: MessageSenderUiState) {
        // No JSON is written when nothing is left, so start() has no run to resume.
        val value = if (state.messageList.isEmpty()) {
            ""
        } else {
            json.encodeToString(
                Saved.serializer(),
                Saved(state.title, state.isWhatsApp, state.total, state.messageList)
            )
        }
        sharePref.setListView(KEY, value)
    }
}
