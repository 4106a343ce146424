/*
 * Draws one chat conversation from two separate state objects: the chat's own state, whose changes
 * go to the chat actor, and the chat tools' state, whose actions go to the tools actor. The main
 * column stacks the header, pinned bar, search row, message list, reply bar, pending-image bar,
 * mention suggestions and input row; dialogs are drawn after it and appear whenever their state
 * field is set. The screen holds only two pieces of state of its own, the flags that open the file
 * picker; everything else comes from the two state objects, so a dialog closes only when the
 * matching actor call clears its field. Quick replies write into the chat's message text, so the
 * tools dialogs also receive the chat actor.
 */
package ui.chat.chatDetail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.network.dto.ChatPollDto
import filePicker.FilePicker
import filePicker.FilePickerResult
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.back
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.chat_add_option
import lorriza.composeapp.generated.resources.chat_allow_multiple
import lorriza.composeapp.generated.resources.chat_attach
import lorriza.composeapp.generated.resources.chat_cancel_reply
import lorriza.composeapp.generated.resources.chat_chat_info
import lorriza.composeapp.generated.resources.chat_close_search
import lorriza.composeapp.generated.resources.chat_delete_conversation
import lorriza.composeapp.generated.resources.chat_exit_selection
import lorriza.composeapp.generated.resources.chat_more_options
import lorriza.composeapp.generated.resources.chat_new_poll
import lorriza.composeapp.generated.resources.chat_not_read_yet
import lorriza.composeapp.generated.resources.chat_pin
import lorriza.composeapp.generated.resources.chat_poll_question
import lorriza.composeapp.generated.resources.chat_quick_replies
import lorriza.composeapp.generated.resources.chat_read_by
import lorriza.composeapp.generated.resources.chat_replies_closed
import lorriza.composeapp.generated.resources.chat_reply_window
import lorriza.composeapp.generated.resources.chat_reply_window_minutes
import lorriza.composeapp.generated.resources.chat_report
import lorriza.composeapp.generated.resources.chat_report_reason
import lorriza.composeapp.generated.resources.chat_retry
import lorriza.composeapp.generated.resources.chat_search_in_chat
import lorriza.composeapp.generated.resources.chat_seen_by
import lorriza.composeapp.generated.resources.chat_students_reply_any_time
import lorriza.composeapp.generated.resources.chat_voters
import lorriza.composeapp.generated.resources.close
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.homework
import lorriza.composeapp.generated.resources.notices_compose
import lorriza.composeapp.generated.resources.post
import lorriza.composeapp.generated.resources.remove
import lorriza.composeapp.generated.resources.send
import lorriza.composeapp.generated.resources.something_went_wrong
import org.jetbrains.compose.resources.stringResource
import ui.chatTools.detail.ChatToolsInterActor
import ui.chatTools.detail.ChatToolsUiState
import ui.chatTools.detail.ComposableSingletonsChatToolsComponents
import ui.theme.LorrizaAppTheme

/**
 * The conversation screen in its plainest form: header, search, messages, reply and pending-image
 * bars, the input row and the dialogs of [ChatDetailUiState], each control calling [interActor]; with
 * the conversation's tools of [tools] (pin, polls, report, seen-by, reply window, quick replies, mentions)
 * calling [toolsActor].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatDetailScreen(
    uiState: ChatDetailUiState,
    interActor: ChatDetailInterActor,
    tools: ChatToolsUiState,
    toolsActor: ChatToolsInterActor,
) {
    val colors = LorrizaAppTheme.colors
    // Two flags choose which file picker is open, and they are reset together once the picker
    // returns. They are held with remember, not in the state object, so they last only as long as
    // this composition.
    var picking by remember { mutableStateOf(false) }
    var pickingImage by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().background(colors.background)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = interActor::onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(Res.string.back), tint = colors.textColorDark)
            }
            Column(Modifier.weight(1f)) {
                Text(uiState.otherUserName, color = colors.textColorDark)
                // Direct chats show the other person's last-seen line, and every other
                // conversation type shows the member line; an empty subtitle is not drawn.
                val sub = if (uiState.conversationType == "direct") uiState.lastSeen else uiState.memberLine
                if (sub.isNotEmpty()) Text(sub, color = colors.textColorMedium)
            }
            // Selection mode swaps the normal header actions for a count of the selected messages
            // and the delete-selected and exit buttons, so search, chat info and the menu cannot
            // be reached while selecting.
            if (uiState.isSelectionMode) {
                Text("${uiState.selectedMessageIds.size}", color = colors.textColorDark)
                IconButton(onClick = interActor::onRequestDeleteSelected) {
                    Icon(Icons.Filled.Delete, stringResource(Res.string.delete), tint = colors.error)
                }
                IconButton(onClick = interActor::onExitSelectionMode) {
                    Icon(Icons.Filled.Close, stringResource(Res.string.chat_exit_selection), tint = colors.textColorDark)
                }
            } else {
                // Search is a toggle: the button sends the opposite of the current flag.
                IconButton(onClick = { interActor.onToggleSearch(!uiState.isSearching) }) {
                    Icon(Icons.Filled.Search, stringResource(Res.string.chat_search_in_chat), tint = colors.textColorDark)
                }
                if (uiState.conversationType != "direct") IconButton(onClick = interActor::onOpenGroup) {
                    Icon(Icons.Outlined.Info, stringResource(Res.string.chat_chat_info), tint = colors.textColorDark)
                }
                IconButton(onClick = interActor::onToggleAdminMenu) {
                    Icon(Icons.Filled.MoreVert, stringResource(Res.string.chat_more_options), tint = colors.textColorDark)
                }
                // The menu's open state lives in the chat state, so dismissing it calls the same
                // toggle as the menu button.
                DropdownMenu(expanded = uiState.showAdminMenu, onDismissRequest = interActor::onToggleAdminMenu) {
                    DropdownMenuItem(text = { Text(stringResource(Res.string.chat_chat_info)) }, onClick = { interActor.onShowChatInfo(true) })
                    // Each tool entry first toggles the admin menu shut and then opens its tool
                    // dialog, so only the dialog remains on screen.
                    if (tools.canCreatePoll) DropdownMenuItem(
                        text = { Text(stringResource(Res.string.chat_new_poll)) },
                        onClick = { interActor.onToggleAdminMenu(); toolsActor.showPollComposer(true) }
                    )
                    // The reply-window entry needs both the permission and a conversation of type
                    // "batch"; other conversation types never offer it.
                    if (tools.canSetReplyWindow && uiState.conversationType == "batch") DropdownMenuItem(
                        text = { Text(stringResource(Res.string.chat_reply_window)) },
                        onClick = { interActor.onToggleAdminMenu(); toolsActor.showReplyWindowDialog(true) }
                    )
                    if (uiState.isAdmin) DropdownMenuItem(
                        text = { Text(stringResource(Res.string.chat_delete_conversation), color = colors.error) },
                        onClick = interActor::onRequestDeleteConversation
                    )
                }
            }
        }
        // The pinned bar shows the pinned message's text, or its attachment name if it has no
        // text, or an empty line. Only institute users get the unpin button.
        tools.pinned?.let { pin ->
            Row(Modifier.fillMaxWidth().background(colors.primaryContainer), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.PushPin, stringResource(Res.string.chat_pin), Modifier.padding(8.dp), tint = colors.primary)
                Text(pin.textContent ?: pin.attachmentName ?: "", Modifier.weight(1f), color = colors.textColorDark)
                if (tools.isInstitute) IconButton(onClick = toolsActor::unpin, content = ComposableSingletonsChatToolsComponents.unpinIcon)
            }
        }
        tools.replyWindow?.let {
            // Shows the reply window that is in force; a null window hides the line.
            Text(stringResource(Res.string.chat_reply_window_minutes, it.minutes), Modifier.padding(horizontal = 8.dp), color = colors.textColorMedium)
        }
        if (uiState.isSearching) Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(uiState.searchQuery, interActor::onSearchQueryChanged, Modifier.weight(1f), singleLine = true)
            val matches = uiState.searchMatchIds.size
            // The counter is one-based for display. With a search index of 2 and five matches it
            // reads "3/5", and with no matches it reads just "0".
            Text(if (matches == 0) "0" else "${uiState.searchIndex + 1}/$matches", color = colors.textColorMedium)
            // The up arrow steps the search index by +1 and the down arrow by -1; the actor
            // decides how the index moves and wraps.
            IconButton(onClick = { interActor.onSearchStep(1) }) { Icon(Icons.Filled.KeyboardArrowUp, null) }
            IconButton(onClick = { interActor.onSearchStep(-1) }) { Icon(Icons.Filled.KeyboardArrowDown, null) }
            IconButton(onClick = { interActor.onToggleSearch(false) }) {
                Icon(Icons.Filled.Close, stringResource(Res.string.chat_close_search))
            }
        }
        uiState.error?.let { Text(it, color = colors.error, modifier = Modifier.padding(8.dp)) }
        // getOrNull keeps an index outside the match list from throwing; in that case no message
        // is highlighted as the current match.
        val match = uiState.searchMatchIds.getOrNull(uiState.searchIndex)
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            // The load-older button sits as the first item of the list, is shown only while older
            // messages remain, and is disabled while a page is loading.
            if (uiState.hasMoreOlder) item {
                IconButton(onClick = interActor::onLoadOlder, enabled = !uiState.isLoadingMore) { Icon(Icons.Filled.Refresh, null) }
            }
            // Items are keyed by messageId, and Compose's lazy list requires keys to be unique, so
            // the message list must not hold the same id twice.
            items(uiState.messages, key = { it.messageId }) { message ->
                val selected = message.messageId in uiState.selectedMessageIds
                val background = when {
                    // A message is highlighted if it is selected or if it is the current search
                    // match; both use the same container colour.
                    selected || message.messageId == match -> colors.primaryContainer
                    else -> colors.background
                }
                // A plain dash marker is drawn inside the item of the message whose id equals the
                // unread anchor, above that message's content.
                if (message.messageId == uiState.unreadAnchorId) Text("—", color = colors.primary)
                Column(
                    Modifier.fillMaxWidth().background(background).combinedClickable(
                        onClick = {
                            when {
                                // A tap toggles selection while selection mode is on. Otherwise a
                                // tap on a message with an attachment URL opens it in the viewer,
                                // and a tap on a text-only message does nothing. A long press
                                // always goes to the actor, whatever the mode.
                                uiState.isSelectionMode -> interActor.onMessageSelectToggle(message.messageId)
                                message.attachmentUrl != null -> interActor.onOpenImageViewer(message.attachmentUrl)
                            }
                        },
                        onLongClick = { interActor.onMessageLongPress(message.messageId) }
                    ).padding(8.dp)
                ) {
                    Text(message.senderName ?: "", color = colors.textColorMedium)
                    // A reply quote is looked up among the loaded messages only. If the quoted
                    // message is not loaded, or has no text, no quote line is drawn.
                    message.replyToMessageId?.let { id ->
                        uiState.messages.find { it.messageId == id }?.textContent?.let { Text("↪ $it", color = colors.textColorMedium) }
                    }
                    Text(message.textContent ?: message.attachmentName ?: "", color = colors.textColorDark)
                    // Polls are matched to their message by messageId through the tools state's
                    // map. A message with no entry shows no poll.
                    tools.polls[message.messageId]?.let { PollVotes(it, tools.isInstitute, toolsActor) }
                    // Retry and cancel appear only for messages whose status is exactly "FAILED".
                    if (message.status == "FAILED") Row {
                        TextButton(onClick = { interActor.onRetryMessage(message.messageId) }) { Text(stringResource(Res.string.chat_retry)) }
                        TextButton(onClick = { interActor.onCancelPendingMessage(message.messageId) }) { Text(stringResource(Res.string.cancel)) }
                    }
                }
            }
        }
        // The reply bar shows what is being answered, with the same text, attachment-name, empty
        // fallback as the message list.
        uiState.replyingTo?.let { reply ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("↪ ${reply.textContent ?: reply.attachmentName ?: ""}", Modifier.weight(1f), color = colors.textColorMedium)
                IconButton(onClick = interActor::onCancelReply) { Icon(Icons.Filled.Close, stringResource(Res.string.chat_cancel_reply)) }
            }
        }
        if (uiState.pendingImages.isNotEmpty()) Column {
            // Pending images are removed by their position in the list, so the index passed must
            // match the list the actor holds.
            uiState.pendingImages.forEachIndexed { index, file ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(file.fileName, Modifier.weight(1f), color = colors.textColorDark)
                    IconButton(onClick = { interActor.onRemovePendingImage(index) }) { Icon(Icons.Filled.Close, stringResource(Res.string.remove)) }
                }
            }
            // Images chosen in the picker wait here with one shared caption until they are sent or
            // cancelled.
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(uiState.pendingCaption, interActor::onPendingCaptionChanged, Modifier.weight(1f))
                TextButton(onClick = interActor::onCancelPendingImages) { Text(stringResource(Res.string.cancel)) }
                TextButton(onClick = interActor::onSendPendingImages) { Text(stringResource(Res.string.send)) }
            }
        }
        // A word being typed after "@" offers the chat's members whose names hold it.
        val mention = if ('@' in uiState.messageText) uiState.messageText.substringAfterLast('@').takeUnless { ' ' in it } else null
        if (mention != null) {
            // Candidates are requested when the suggestion row enters composition. The effect is
            // keyed on Unit, so it runs again only after the mention ends and a new one starts.
            LaunchedEffect(Unit) { toolsActor.ensureMentionCandidates() }
            Row {
                // At most five members whose names contain the word, ignoring case, are offered.
                // Choosing one cuts the typed word and puts the full name and a space in its
                // place: "hi @an" becomes "hi @Anna ".
                tools.mentionCandidates.filter { it.name.contains(mention, ignoreCase = true) }.take(5).forEach { person ->
                    TextButton(onClick = { interActor.onMessageTextChanged(uiState.messageText.dropLast(mention.length) + person.name + " ") }) {
                        Text("@${person.name}")
                    }
                }
            }
        }
        // Closed replies win over everything else here. When replies are open but the user may not
        // send, neither the notice nor the input row is shown.
        if (tools.repliesClosed) Text(stringResource(Res.string.chat_replies_closed), Modifier.padding(8.dp), color = colors.textColorMedium)
        else if (uiState.canCurrentUserSend) Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = interActor::onOpenAttachmentSheet) {
                Icon(Icons.Filled.AttachFile, stringResource(Res.string.chat_attach), tint = colors.textColorDark)
            }
            // The quick-reply button is offered only to institute users.
            if (tools.isInstitute) IconButton(onClick = { toolsActor.showQuickReplies(true) }) {
                Icon(Icons.Filled.FlashOn, stringResource(Res.string.chat_quick_replies), tint = colors.textColorDark)
            }
            OutlinedTextField(uiState.messageText, interActor::onMessageTextChanged, Modifier.weight(1f))
            // Send is disabled for empty or whitespace-only text.
            IconButton(onClick = interActor::onSendMessage, enabled = uiState.messageText.isNotBlank()) {
                Icon(Icons.AutoMirrored.Filled.Send, stringResource(Res.string.send), tint = colors.primary)
            }
        }
    }
    // The attachment sheet only sets the local picker flags; the sheet itself closes only through
    // onCloseAttachmentSheet.
    if (uiState.showAttachmentSheet) AlertDialog(
        onDismissRequest = interActor::onCloseAttachmentSheet,
        text = {
            Row {
                IconButton(onClick = { pickingImage = true }) { Icon(Icons.Filled.Image, stringResource(Res.string.chat_attach)) }
                IconButton(onClick = { picking = true }) { Icon(Icons.Filled.AttachFile, stringResource(Res.string.chat_attach)) }
            }
        },
        confirmButton = { TextButton(onClick = interActor::onCloseAttachmentSheet) { Text(stringResource(Res.string.close)) } }
    )
    // The image picker is limited to jpg, jpeg and png. The general picker passes no extension
    // list.
    if (picking || pickingImage) FilePicker(extensions = if (pickingImage) listOf("jpg", "jpeg", "png") else null) { result ->
        if (result is FilePickerResult.Success) {
            // A picked image is wrapped in a one-item list, because the image path takes a list
            // while other files go through onAttachmentPicked one at a time.
            if (pickingImage) interActor.onImagesPicked(listOf(result.file)) else interActor.onAttachmentPicked(result.file)
        }
        // Both flags are reset on every result, not only on success, so the picker closes after a
        // failure or a cancel as well.
        picking = false
        pickingImage = false
    }
    // The message-actions dialog stays open while actionTarget is set. Most actions close it
    // themselves after acting, while start selection and delete leave closing it to the chat
    // actor.
    uiState.actionTarget?.let { target ->
        AlertDialog(
            onDismissRequest = interActor::onCloseMessageActions,
            text = { Text(target.textContent ?: target.attachmentName ?: "") },
            confirmButton = {
                Row {
                    IconButton(onClick = { interActor.onReplyToMessage(target.messageId); interActor.onCloseMessageActions() }) {
                        Icon(Icons.AutoMirrored.Filled.Reply, null)
                    }
                    IconButton(onClick = { interActor.onStartSelection(target.messageId) }) { Icon(Icons.Outlined.Check, null) }
                    IconButton(onClick = { interActor.onRequestDeleteOne(target.messageId) }) {
                        Icon(Icons.Filled.Delete, stringResource(Res.string.delete), tint = colors.error)
                    }
                    // Pinning is shown only to institute users, and seen-by only to users who may
                    // see readers.
                    if (tools.isInstitute) IconButton(onClick = { toolsActor.pin(target.messageId); interActor.onCloseMessageActions() }) {
                        Icon(Icons.Filled.PushPin, stringResource(Res.string.chat_pin))
                    }
                    if (tools.canSeeReaders) IconButton(onClick = { toolsActor.openSeenBy(target.messageId); interActor.onCloseMessageActions() }) {
                        Icon(Icons.Filled.Visibility, stringResource(Res.string.chat_seen_by))
                    }
                    // Report is offered on every message; the report dialog below opens once the
                    // tools state holds the target.
                    IconButton(onClick = { toolsActor.openReport(target); interActor.onCloseMessageActions() }) {
                        Icon(Icons.Filled.Flag, stringResource(Res.string.chat_report))
                    }
                    // A message's text starts a notice (for those who may post announcements) or homework.
                    target.textContent?.let { text ->
                        if (tools.canSetReplyWindow) IconButton(onClick = { toolsActor.makeNotice(text); interActor.onCloseMessageActions() }) {
                            // The notice action is gated by the reply-window permission, not a
                            // separate one. It appears, like homework, only for messages that have
                            // text.
                            Icon(ActionIcons.notice, stringResource(Res.string.notices_compose))
                        }
                        if (tools.canMakeHomework) IconButton(onClick = { toolsActor.makeHomework(text); interActor.onCloseMessageActions() }) {
                            Icon(ActionIcons.homework, stringResource(Res.string.homework))
                        }
                    }
                }
            }
        )
    }
    // The image viewer dialog shows the image's URL as text.
    uiState.viewerImageUrl?.let { url ->
        AlertDialog(
            onDismissRequest = interActor::onCloseImageViewer,
            text = { Text(url) },
            confirmButton = { TextButton(onClick = interActor::onCloseImageViewer) { Text(stringResource(Res.string.close)) } }
        )
    }
    if (uiState.showChatInfo) AlertDialog(
        onDismissRequest = { interActor.onShowChatInfo(false) },
        title = { Text(uiState.otherUserName) },
        text = { Text(uiState.memberLine.ifEmpty { uiState.lastSeen }) },
        confirmButton = { TextButton(onClick = { interActor.onShowChatInfo(false) }) { Text(stringResource(Res.string.close)) } }
    )
    // The delete confirmation shows only the number of selected messages as its text.
    if (uiState.showDeleteConfirmDialog) AlertDialog(
        onDismissRequest = interActor::onDismissDeleteDialog,
        text = { Text("${uiState.selectedMessageIds.size}") },
        confirmButton = { TextButton(onClick = interActor::onConfirmDeleteSelected) { Text(stringResource(Res.string.delete), color = colors.error) } },
        dismissButton = { TextButton(onClick = interActor::onDismissDeleteDialog) { Text(stringResource(Res.string.cancel)) } }
    )
    if (uiState.showDeleteConversationDialog) AlertDialog(
        onDismissRequest = interActor::onDismissDeleteConversationDialog,
        text = { Text(stringResource(Res.string.chat_delete_conversation)) },
        confirmButton = { TextButton(onClick = interActor::onConfirmDeleteConversation) { Text(stringResource(Res.string.delete), color = colors.error) } },
        dismissButton = { TextButton(onClick = interActor::onDismissDeleteConversationDialog) { Text(stringResource(Res.string.cancel)) } }
    )
    // The tools dialogs are drawn last and receive the chat actor too, because choosing a quick
    // reply writes into the chat's message text.
    ChatToolsDialogs(tools, toolsActor, interActor)
}

/** A poll under its message: each option with its count (mine ticked) to vote on; the institute sees voters and ends it. */
@Composable
private fun PollVotes(poll: ChatPollDto, isInstitute: Boolean, toolsActor: ChatToolsInterActor) {
    // The vote callback is remembered per actor and poll, so a new poll object from state builds a
    // new callback instead of voting against stale data.
    val vote = remember(toolsActor, poll) { ChatDetailVotePoll(toolsActor, poll) }
    // Options are buttons disabled once the poll is closed. myVotes holds option indexes, and a
    // missing count reads as 0. With options A and B, counts [3] and myVotes [1], the labels are
    // "A · 3" and "✓ B · 0".
    poll.options.forEachIndexed { index, option ->
        TextButton(onClick = { vote(index) }, enabled = !poll.closed) {
            Text("${if (index in poll.myVotes) "✓ " else ""}$option · ${poll.counts.getOrElse(index) { 0 }}")
        }
    }
    // Only institute users see the voters list, and they also get an end-poll button while the
    // poll is still open.
    if (isInstitute) Row {
        TextButton(onClick = ChatDetailShowPollVoters(toolsActor, poll)) { Text(stringResource(Res.string.chat_voters)) }
        if (!poll.closed) TextButton(onClick = { toolsActor.closePoll(poll.pollId) }, content = ComposableSingletonsChatToolsComponents.endPollButtonText)
    }
}

/** The chat tools' sheets: report, seen-by, poll voters, poll composer, reply window and quick replies. */
@Composable
private fun ChatToolsDialogs(tools: ChatToolsUiState, toolsActor: ChatToolsInterActor, interActor: ChatDetailInterActor) {
    // The report dialog stays open while the tools state holds a report target; passing null to
    // openReport closes it.
    tools.reportTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { toolsActor.openReport(null) },
            title = { Text(stringResource(Res.string.chat_report)) },
            text = {
                Column {
                    Text(target.textContent ?: target.attachmentName ?: "")
                    OutlinedTextField(tools.reportReason, toolsActor::updateReportReason, label = { Text(stringResource(Res.string.chat_report_reason)) })
                }
            },
            confirmButton = { TextButton(onClick = toolsActor::submitReport) { Text(stringResource(Res.string.send)) } },
            dismissButton = { TextButton(onClick = { toolsActor.openReport(null) }) { Text(stringResource(Res.string.cancel)) } }
        )
    }
    // The seen-by dialog is opened by a message id. It can show a failure line, the loaded lists,
    // or both, depending on which fields are set.
    if (tools.seenByMessageId != null) AlertDialog(
        onDismissRequest = { toolsActor.openSeenBy(null) },
        title = { Text(stringResource(Res.string.chat_seen_by)) },
        text = {
            Column {
                if (tools.seenByFailed) Text(stringResource(Res.string.something_went_wrong))
                tools.seenBy?.let { seen ->
                    Text("${stringResource(Res.string.chat_read_by)} (${seen.read.size}/${seen.total})")
                    seen.read.forEach { Text(it.name, Modifier.padding(start = 16.dp)) }
                    Text(stringResource(Res.string.chat_not_read_yet))
                    seen.unread.forEach { Text(it.name, Modifier.padding(start = 16.dp)) }
                }
            }
        },
        confirmButton = { TextButton(onClick = { toolsActor.openSeenBy(null) }) { Text(stringResource(Res.string.close)) } }
    )
    tools.pollVotersFor?.let { poll ->
        AlertDialog(
            onDismissRequest = { toolsActor.showPollVoters(null) },
            title = { Text(poll.question) },
            text = {
                LazyColumn {
                    // Each option is one header item followed by its voter names. Voters that are
                    // null, or a list shorter than the options, give an empty name list, so the
                    // no-votes item is shown.
                    poll.options.forEachIndexed { index, option ->
                        item { Text(option) }
                        val names = poll.voters?.getOrNull(index).orEmpty()
                        if (names.isEmpty()) item(content = ComposableSingletonsChatToolsComponents.noVotesItem)
                        else items(names) { Text(it, Modifier.padding(start = 16.dp)) }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { toolsActor.showPollVoters(null) }) { Text(stringResource(Res.string.close)) } }
        )
    }
    if (tools.showPollComposer) {
        // The composer's fields are remembered inside this branch, so they are dropped whenever
        // the composer closes and start empty the next time it opens.
        var question by remember { mutableStateOf("") }
        // A poll starts with two empty options, and the remove button appears only while there are
        // more than two, so the form never drops below two options.
        val options = remember { mutableStateListOf("", "") }
        var allowMultiple by remember { mutableStateOf(false) }
        AlertDialog(
            onDismissRequest = { toolsActor.showPollComposer(false) },
            title = { Text(stringResource(Res.string.chat_new_poll)) },
            text = {
                Column {
                    OutlinedTextField(question, { question = it }, label = { Text(stringResource(Res.string.chat_poll_question)) })
                    options.forEachIndexed { index, option ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            OutlinedTextField(option, { options[index] = it }, Modifier.weight(1f), singleLine = true)
                            if (options.size > 2) IconButton(onClick = { options.removeAt(index) }, content = ComposableSingletonsChatToolsComponents.removeOptionIcon)
                        }
                    }
                    TextButton(onClick = { options += "" }) { Text(stringResource(Res.string.chat_add_option)) }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(allowMultiple, { allowMultiple = it })
                        Text(stringResource(Res.string.chat_allow_multiple))
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = { toolsActor.createPoll(question.trim(), options.map { it.trim() }.filter { it.isNotEmpty() }, allowMultiple) },
                    enabled = !tools.creatingPoll
                ) { Text(stringResource(Res.string.post)) }
            },
            dismissButton = { TextButton(onClick = { toolsActor.showPollComposer(false) }) { Text(stringResource(Res.string.cancel)) } }
        )
    }
    if (tools.showReplyWindowDialog) AlertDialog(
        onDismissRequest = { toolsActor.showReplyWindowDialog(false) },
        title = { Text(stringResource(Res.string.chat_reply_window)) },
        text = {
            Column {
                // The reply window is chosen from fixed minute values. 0 is labelled as replying
                // any time, and each choice is sent and then closes the dialog.
                listOf(0, 15, 30, 60, 120).forEach { minutes ->
                    TextButton(onClick = { toolsActor.setReplyWindow(minutes); toolsActor.showReplyWindowDialog(false) }) {
                        Text(
                            if (minutes == 0) stringResource(Res.string.chat_students_reply_any_time)
                            else stringResource(Res.string.chat_reply_window_minutes, minutes)
                        )
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { toolsActor.showReplyWindowDialog(false) }) { Text(stringResource(Res.string.close)) } }
    )
    if (tools.showQuickReplies) AlertDialog(
        onDismissRequest = { toolsActor.showQuickReplies(false) },
        title = { Text(stringResource(Res.string.chat_quick_replies)) },
        text = {
            Column {
                // Picking a quick reply replaces the whole message text with the reply, so
                // anything already typed is overwritten, and then the list closes.
                tools.quickReplies.forEach { reply ->
                    TextButton(onClick = { interActor.onMessageTextChanged(reply.text); toolsActor.showQuickReplies(false) }) { Text(reply.text) }
                }
            }
        },
        confirmButton = { TextButton(onClick = toolsActor::openChatSettings, content = ComposableSingletonsChatToolsComponents.manageButtonText) },
        dismissButton = { TextButton(onClick = { toolsActor.showQuickReplies(false) }) { Text(stringResource(Res.string.close)) } }
    )
}
