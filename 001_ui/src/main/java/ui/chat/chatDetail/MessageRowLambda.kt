/*
 * Wraps one chat message row as a composable function object, so a row's inputs can be held and
 * the row rendered later by calling it. When invoked, it derives ownership and selection from the
 * message and the detail UI state. It builds callbacks that forward to the chat detail and chat
 * tools interactors, then hands everything to MessageRow. Voice hooks are built only when a tools
 * interactor is supplied, and poll hooks only when a poll is supplied. Reply taps scroll the list
 * and briefly mark the target through the shared highlightIdState.
 */
package ui.chat.chatDetail

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import data.localDb.entity.ChatMessageEntity
import data.network.dto.ChatPollDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ui.chatTools.detail.ChatToolsInterActor
import ui.chatTools.detail.ChatToolsUiState

/**
 * Implements the composable function type directly, so an instance can be passed wherever a
 * composable lambda is expected.
 */
private class MessageRowLambda(
    private val message: ChatMessageEntity,
    private val repliedTo: ChatMessageEntity?,
    private val isOwnMessage: (ChatMessageEntity) -> Boolean,
    private val isGroupChat: Boolean,
    private val isFirstInGroup: Boolean,
    private val isLastInGroup: Boolean,
    private val uiState: ChatDetailUiState,
    private val interActor: ChatDetailInterActor,
    private val toolsActor: ChatToolsInterActor?,
    private val tools: ChatToolsUiState,
    private val currentMatch: Long?,
    private val notLoadedMsg: String,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val indexOffset: Int,
    private val mentionNames: List<String>,
    private val searchHighlight: String,
    private val poll: ChatPollDto?,
    private val highlightIdState: MutableState<Long?>
) : @Composable () -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke() {
        val isOwn = isOwnMessage(message)
        val selMode = uiState.isSelectionMode
        // Selection is decided by whether this message's messageId is in the UI state's selected
        // set.
        val isSelected = uiState.selectedMessageIds.contains(message.messageId)

        // remember keyed on interActor keeps the same lambda across recompositions, so MessageRow
        // gets stable callbacks until the interactor changes.
        val onActionsReplyHistory = remember(interActor) { { id: Long -> interActor.onShowReplyHistory(id) } }

        MessageRow(
            message = message,
            repliedTo = repliedTo,
            isOwnMessage = isOwn,
            isGroupChat = isGroupChat,
            isFirstInGroup = isFirstInGroup,
            isLastInGroup = isLastInGroup,
            isSelectionMode = selMode,
            isSelected = isSelected,
            onReply = remember(interActor) { { msg -> interActor.onReplyTo(msg) } },
            onCopy = remember(interActor) { { msg -> interActor.onCopyMessage(msg) } },
            onForward = remember(interActor) { { msg -> interActor.onStartForward(msg) } },
            onHistory = onActionsReplyHistory,
            onSelect = remember(interActor) { { messageId -> interActor.onToggleSelection(messageId) } },
            voiceHooks = toolsActor?.let { it ->
                VoiceHooks(
                    playingMessageId = tools.playingMessageId,
                    onToolAction = remember(it) { it::onToggleVoicePlayback }
                )
            },
            isSearchHighlighted = highlightIdState.value == message.messageId || currentMatch == message.messageId,
            onReplyClick = remember(uiState, notLoadedMsg, scope, listState, indexOffset) {
                { replyId: Long ->
                    val replyIndex = uiState.messages.indexOfFirst { it.messageId == replyId }
                    when {
                        // The reply target is looked up only in uiState.messages, and indexOfFirst
                        // returns a negative index when it is absent.
                        replyIndex >= 0 -> {
                            scope.launch {
                                // List positions are shifted by indexOffset; for example,
                                // replyIndex 3 with indexOffset 2 scrolls to item 5.
                                listState.animateScrollToItem(replyIndex + indexOffset)
                                // The id is set only after the scroll finishes, which makes
                                // isSearchHighlighted true for the target row alongside any
                                // currentMatch.
                                highlightIdState.value = replyId
                                // The highlight stays for 1500 ms before it is cleared to null.
                                delay(1500)
                                highlightIdState.value = null
                            }
                        }
                        else -> {
                            // The list does not scroll here; only a debug log carrying
                            // notLoadedMsg is written.
                            AppLogger.d("Navigation", "Reply target not in loaded window; toast='$notLoadedMsg'")
                        }
                    }
                }
            },
            mentionNames = mentionNames,
            searchHighlightText = searchHighlight,
            pollHooks = poll?.let { activePoll ->
                PollHooks(
                    poll = activePoll,
                    isInstitute = tools.isInstitute,
                    onOptionSelect = remember(toolsActor, activePoll) {
                        { idx: Int -> toolsActor?.onAction(ChatToolsInterActor.Action.SelectPollOption(activePoll.id, idx)) }
                    },
                    onPollClose = remember(toolsActor, activePoll) { { toolsActor?.onAction(ChatToolsInterActor.Action.ClosePoll(activePoll.id)) } }
                )
            }
        )
    }
}
