package ui.chatTools.detail

import data.localDb.entity.ChatMessageEntity
import data.network.dto.ChatPollDto
import data.network.dto.MentionCandidateDto
import data.network.dto.PinnedMessageDto
import data.network.dto.QuickReplyDto
import data.network.dto.ReplyInfoDto
import data.network.dto.ReplyWindowDto
import data.network.dto.SeenByDto

/**
 * Immutable snapshot of the chat tools state.
 */
data class ChatToolsUiState(
    val toolsEnabled: Boolean = false,
    val voiceEnabled: Boolean = false,
    val smartNoticesEnabled: Boolean = false,
    val canMakeHomework: Boolean = false,
    val canSetReplyWindow: Boolean = false,
    val isInstitute: Boolean = false,
    val isStudent: Boolean = false,
    val conversationType: String = "direct",
    val otherName: String = "",

    /** Conversation pin. */
    val pinned: PinnedMessageDto? = null,

    val replyInfo: ReplyInfoDto? = null,
    val replyWindow: ReplyWindowDto? = null,
    val quickReplies: List<QuickReplyDto> = emptyList(),
    val showQuickReplies: Boolean = false,
    val mentionCandidates: List<MentionCandidateDto> = emptyList(),

    val isRecording: Boolean = false,
    val recordingStartedAt: Long = 0L,
    val playingMessageId: Long? = null,

    /** Report sheet target + draft reason. */
    val reportTarget: ChatMessageEntity? = null,
    val reportReason: String = "",

    /** Whether the reply window dialog is shown. */
    val showReplyWindowDialog: Boolean = false,

    /** Polls by id. */
    val polls: Map<Long, ChatPollDto> = emptyMap(),
    val showPollComposer: Boolean = false,
    val creatingPoll: Boolean = false,
    val pollVotersFor: ChatPollDto? = null,

    /** Seen-by details for a message. */
    val seenByMessageId: Long? = null,
    val seenBy: SeenByDto? = null,
    val seenByFailed: Boolean = false,
) {
    /** Students can't reply while the reply window is closed. */
    val repliesClosed: Boolean
        get() = isStudent && replyWindow != null && !replyWindow.isOpenNow

    /** Polls need tools enabled, an institute account and a non-direct conversation. */
    val canCreatePoll: Boolean
        get() = toolsEnabled && isInstitute && conversationType != "direct"

    /**
     * Reuses the poll rule, so seeing readers needs tools enabled, an institute account and a
     * conversation that isn't "direct"; changing canCreatePoll changes this too, and a direct chat
     * never shows readers.
     */
    val canSeeReaders: Boolean get() = canCreatePoll
}
