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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import filePicker.FilePicker
import filePicker.FilePickerResult
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.back
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.chat_attach
import lorriza.composeapp.generated.resources.chat_cancel_reply
import lorriza.composeapp.generated.resources.chat_chat_info
import lorriza.composeapp.generated.resources.chat_close_search
import lorriza.composeapp.generated.resources.chat_delete_conversation
import lorriza.composeapp.generated.resources.chat_exit_selection
import lorriza.composeapp.generated.resources.chat_more_options
import lorriza.composeapp.generated.resources.chat_retry
import lorriza.composeapp.generated.resources.chat_search_in_chat
import lorriza.composeapp.generated.resources.close
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.remove
import lorriza.composeapp.generated.resources.send
import org.jetbrains.compose.resources.stringResource
import ui.theme.LorrizaAppTheme

/**
 * The conversation screen in its plainest form: header, search, messages, reply and pending-image
 * bars, the input row and the dialogs of [ChatDetailUiState], each control calling [interActor].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatDetailScreen(uiState: ChatDetailUiState, interActor: ChatDetailInterActor) {
    val colors = LorrizaAppTheme.colors
    var picking by remember { mutableStateOf(false) }
    var pickingImage by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().background(colors.background)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = interActor::onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(Res.string.back), tint = colors.textColorDark)
            }
            Column(Modifier.weight(1f)) {
                Text(uiState.otherUserName, color = colors.textColorDark)
                val sub = if (uiState.conversationType == "direct") uiState.lastSeen else uiState.memberLine
                if (sub.isNotEmpty()) Text(sub, color = colors.textColorMedium)
            }
            if (uiState.isSelectionMode) {
                Text("${uiState.selectedMessageIds.size}", color = colors.textColorDark)
                IconButton(onClick = interActor::onRequestDeleteSelected) {
                    Icon(Icons.Filled.Delete, stringResource(Res.string.delete), tint = colors.error)
                }
                IconButton(onClick = interActor::onExitSelectionMode) {
                    Icon(Icons.Filled.Close, stringResource(Res.string.chat_exit_selection), tint = colors.textColorDark)
                }
            } else {
                IconButton(onClick = { interActor.onToggleSearch(!uiState.isSearching) }) {
                    Icon(Icons.Filled.Search, stringResource(Res.string.chat_search_in_chat), tint = colors.textColorDark)
                }
                if (uiState.conversationType != "direct") IconButton(onClick = interActor::onOpenGroup) {
                    Icon(Icons.Outlined.Info, stringResource(Res.string.chat_chat_info), tint = colors.textColorDark)
                }
                IconButton(onClick = interActor::onToggleAdminMenu) {
                    Icon(Icons.Filled.MoreVert, stringResource(Res.string.chat_more_options), tint = colors.textColorDark)
                }
                DropdownMenu(expanded = uiState.showAdminMenu, onDismissRequest = interActor::onToggleAdminMenu) {
                    DropdownMenuItem(text = { Text(stringResource(Res.string.chat_chat_info)) }, onClick = { interActor.onShowChatInfo(true) })
                    if (uiState.isAdmin) DropdownMenuItem(
                        text = { Text(stringResource(Res.string.chat_delete_conversation), color = colors.error) },
                        onClick = interActor::onRequestDeleteConversation
                    )
                }
            }
        }
        if (uiState.isSearching) Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(uiState.searchQuery, interActor::onSearchQueryChanged, Modifier.weight(1f), singleLine = true)
            val matches = uiState.searchMatchIds.size
            Text(if (matches == 0) "0" else "${uiState.searchIndex + 1}/$matches", color = colors.textColorMedium)
            IconButton(onClick = { interActor.onSearchStep(1) }) { Icon(Icons.Filled.KeyboardArrowUp, null) }
            IconButton(onClick = { interActor.onSearchStep(-1) }) { Icon(Icons.Filled.KeyboardArrowDown, null) }
            IconButton(onClick = { interActor.onToggleSearch(false) }) {
                Icon(Icons.Filled.Close, stringResource(Res.string.chat_close_search))
            }
        }
        uiState.error?.let { Text(it, color = colors.error, modifier = Modifier.padding(8.dp)) }
        val match = uiState.searchMatchIds.getOrNull(uiState.searchIndex)
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            if (uiState.hasMoreOlder) item {
                IconButton(onClick = interActor::onLoadOlder, enabled = !uiState.isLoadingMore) { Icon(Icons.Filled.Refresh, null) }
            }
            items(uiState.messages, key = { it.messageId }) { message ->
                val selected = message.messageId in uiState.selectedMessageIds
                val background = when {
                    selected || message.messageId == match -> colors.primaryContainer
                    else -> colors.background
                }
                if (message.messageId == uiState.unreadAnchorId) Text("—", color = colors.primary)
                Column(
                    Modifier.fillMaxWidth().background(background).combinedClickable(
                        onClick = {
                            when {
                                uiState.isSelectionMode -> interActor.onMessageSelectToggle(message.messageId)
                                message.attachmentUrl != null -> interActor.onOpenImageViewer(message.attachmentUrl)
                            }
                        },
                        onLongClick = { interActor.onMessageLongPress(message.messageId) }
                    ).padding(8.dp)
                ) {
                    Text(message.senderName ?: "", color = colors.textColorMedium)
                    message.replyToMessageId?.let { id ->
                        uiState.messages.find { it.messageId == id }?.textContent?.let { Text("↪ $it", color = colors.textColorMedium) }
                    }
                    Text(message.textContent ?: message.attachmentName ?: "", color = colors.textColorDark)
                    if (message.status == "FAILED") Row {
                        TextButton(onClick = { interActor.onRetryMessage(message.messageId) }) { Text(stringResource(Res.string.chat_retry)) }
                        TextButton(onClick = { interActor.onCancelPendingMessage(message.messageId) }) { Text(stringResource(Res.string.cancel)) }
                    }
                }
            }
        }
        uiState.replyingTo?.let { reply ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("↪ ${reply.textContent ?: reply.attachmentName ?: ""}", Modifier.weight(1f), color = colors.textColorMedium)
                IconButton(onClick = interActor::onCancelReply) { Icon(Icons.Filled.Close, stringResource(Res.string.chat_cancel_reply)) }
            }
        }
        if (uiState.pendingImages.isNotEmpty()) Column {
            uiState.pendingImages.forEachIndexed { index, file ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(file.fileName, Modifier.weight(1f), color = colors.textColorDark)
                    IconButton(onClick = { interActor.onRemovePendingImage(index) }) { Icon(Icons.Filled.Close, stringResource(Res.string.remove)) }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(uiState.pendingCaption, interActor::onPendingCaptionChanged, Modifier.weight(1f))
                TextButton(onClick = interActor::onCancelPendingImages) { Text(stringResource(Res.string.cancel)) }
                TextButton(onClick = interActor::onSendPendingImages) { Text(stringResource(Res.string.send)) }
            }
        }
        if (uiState.canCurrentUserSend) Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = interActor::onOpenAttachmentSheet) {
                Icon(Icons.Filled.AttachFile, stringResource(Res.string.chat_attach), tint = colors.textColorDark)
            }
            OutlinedTextField(uiState.messageText, interActor::onMessageTextChanged, Modifier.weight(1f))
            IconButton(onClick = interActor::onSendMessage, enabled = uiState.messageText.isNotBlank()) {
                Icon(Icons.AutoMirrored.Filled.Send, stringResource(Res.string.send), tint = colors.primary)
            }
        }
    }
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
    if (picking || pickingImage) FilePicker(extensions = if (pickingImage) listOf("jpg", "jpeg", "png") else null) { result ->
        if (result is FilePickerResult.Success) {
            if (pickingImage) interActor.onImagesPicked(listOf(result.file)) else interActor.onAttachmentPicked(result.file)
        }
        picking = false
        pickingImage = false
    }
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
                }
            }
        )
    }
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
}
