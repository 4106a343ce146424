/*
 * Draws one chat message row in a lazy list. It may first emit a date separator and an unread
 * divider. It then works out whether the message opens or closes a visual group, and wraps a
 * ChatMessageBubble in SwipeToReply. The message comes from items, while neighbours, reply
 * targets, selection and the unread anchor come from uiState. Most bubble actions go to
 * toolsActor, thread opening and swipe reply go to interActor, and jumps share listState, scope
 * and highlightId.
 */
package ui.chat.chatDetail

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import data.localDb.entity.ChatMessageEntity
import kotlinx.coroutines.CoroutineScope
import ui.chatTools.detail.ChatToolsInterActor
import ui.chatTools.detail.ChatToolsUiState

@Composable
internal fun ChatMessageItem(
    idx: Int,
    items: List<ChatMessageEntity>,
    uiState: ChatDetailUiState,
    toolsOn: Boolean,
    tools: ChatToolsUiState,
    interActor: ChatDetailInterActor,
    isOwnMessage: (ChatMessageEntity) -> Boolean,
    isGroupChat: Boolean,
    toolsActor: ChatToolsInterActor,
    currentMatch: Long?,
    notLoadedMsg: String,
    scope: CoroutineScope,
    listState: LazyListState,
    indexOffset: Int,
    mentionNames: List<String>,
    searchHighlight: String,
    highlightId: MutableState<Long?>,
) {
    val message = items[idx]
    // Neighbours are read from uiState.messages by the same idx; getOrNull gives null at index 0,
    // so the first row always gets a date separator and starts a group.
    val prev = uiState.messages.getOrNull(idx - 1)
    val currentDate = message.sentAt.toLocalDate()
    val prevDate = prev?.sentAt?.toLocalDate()
    if (prev == null || currentDate != prevDate) {
        DateSeparator(currentDate)
    }
    // The divider is drawn above the anchor message, between it and the previous row.
    if (uiState.unreadAnchorId != null && message.messageId == uiState.unreadAnchorId) {
        UnreadDivider(uiState.unreadAtOpen)
    }
    val next = uiState.messages.getOrNull(idx + 1)
    // A run is broken where the unread divider sits.
    val isFirstInGroup = if (prev != null && sameRun(prev, message)) {
        message.messageId == uiState.unreadAnchorId
    } else {
        true
    }

    // The message closes its group when next is missing, belongs to another run, or is the unread
    // anchor.
    val isLastInGroup = if (next != null && sameRun(message, next)) {
        next.messageId == uiState.unreadAnchorId
    } else {
        true
    }

    // Linear search over loaded messages; null when there is no reply id or the target is not in
    // uiState.messages.
    val replyTarget = message.replyToMessageId?.let { target -> uiState.messages.find { it.messageId == target } }
    // Polls are passed only while toolsOn is set.
    val msgPoll = if (toolsOn) tools.polls[message.messageId] else null
    // Messages with id zero or below cannot be swiped to reply.
    val canReply = !uiState.isSelectionMode &&
            message.messageId > 0 &&
            uiState.canCurrentUserSend
    // Keyed on interActor and message, so one lambda is reused until either changes; it feeds both
    // SwipeToReply and the bubble.
    val onSwipeReply = remember(interActor, message) {
        replyToMessageAction(interActor, message)
    }

    SwipeToReply(
        enabled = canReply,
        onReply = onSwipeReply,
    ) {
        // The group flags become the clean break flags. highlightedMessageId reads
        // highlightId.value, so the row recomposes when it changes.
        ChatMessageBubble(
            message = message,
            isOwn = isOwnMessage(message),
            showAvatar = true,
            replyMessage = replyTarget,
            poll = msgPoll,
            isGroupChat = isGroupChat,
            cleanBreakBefore = isFirstInGroup,
            cleanBreakAfter = isLastInGroup,
            onDelete = { toolsActor.onDeleteMessageClicked(message) },
            onReply = { toolsActor.onMessageReply(message) },
            onForward = { toolsActor.onMessageForward(message) },
            onPin = { toolsActor.onPinMessage(message) },
            onStar = { toolsActor.onMessageStar(message) },
            onEdit = { toolsActor.onMessageEdit(message) },
            onStampSelected = { stamp -> toolsActor.onSendStamp(stamp) },
            onFileDownloadFailed = { msg ->
                toolsActor.onToggleMessageSelection(msg)
            },
            isSelectionMode = uiState.isSelectionMode,
            isSelected = uiState.selectedIds.contains(message.messageId),
            onToggleSelection = { clicked ->
                toolsActor.onToggleMessageSelection(clicked)
            },
            onReactionLongPress = if (uiState.isSelectionMode) {
                // In selection mode, reaction long presses go to NoOpReactionLongPress instead of
                // toolsActor.
                NoOpReactionLongPress
            } else {
                { emoji ->
                    toolsActor.onReactionLongPress(message, emoji) {
                        reactionWorkerHost?.getOrigWindow()?.let { presentOverReader(it) }
                    }
                }
            },
            onSwipeReply = onSwipeReply,
            onOpenThread = { interActor.onOpenThread(message) },
            localParticipantId = uiState.localParticipantId,
            highlightedMessageId = highlightId.value,
            onJumpToMessage = onJumpToMessage(
                uiState = uiState,
                listState = listState,
                scope = scope,
                indexOffset = indexOffset,
                currentMessages = uiState.messages,
                chatId = uiState.chatId,
                jumpActor = interActor.jumpActor,
                highlightId = highlightId,
            ),
            mentionNames = mentionNames,
            searchQuery = searchHighlight,
            isCurrentSearchMatch = message.messageId == currentMatch,
            targetLanguageCode = uiState.targetLanguageCode,
        )
    }
}
