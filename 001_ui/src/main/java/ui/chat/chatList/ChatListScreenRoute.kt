/*
 * The chat list screen gets its state from a Koin ViewModel and draws it through ChatListContent.
 * ChatListContent filters and sorts the cached conversations itself on every recomposition. Each
 * user action is passed back as a call on ChatListInterActor: header buttons, search text, filter
 * chips, row taps, the row menu and the delete dialog. The screen changes only when a new uiState
 * arrives. The row menu and the delete dialog are driven by state: openMenuFor names the single
 * row whose menu is expanded, and a non-null deleteCandidate shows the confirmation.
 */
package ui.chat.chatList

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of the chat list, on the ViewModel from Koin. */
@Composable
fun ChatListScreen() {
    val viewModel = koinViewModel<ChatListViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    // The effect is keyed on the ViewModel, so onRefreshWaiting runs when the screen enters
    // composition with that ViewModel, not on every recomposition.
    LaunchedEffect(viewModel) { viewModel.interActor.onRefreshWaiting() }
    ChatListContent(uiState, viewModel.interActor)
}

/**
 * The conversations that pass the search and the filter, pinned ones first, with the header tools
 * the user has, each row's menu (pin, mark read, delete) and the delete confirmation.
 */
@Composable
fun ChatListContent(uiState: ChatListUiState, interActor: ChatListInterActor) {
    // The query is trimmed, so a query of only spaces counts as empty and shows every
    // conversation. For example, "  ann " becomes "ann", which matches "Joanna" because case is
    // ignored.
    val query = uiState.searchQuery.trim()
    // A row is searched by otherUserName, else batchName, else an empty string, so a conversation
    // with neither name never matches a non-empty query. The sort puts pinned conversations first,
    // because true ranks above false when descending. Within each group the largest lastMessageAt
    // comes first.
    val shown = uiState.conversations
        .filter { query.isEmpty() || (it.otherUserName ?: it.batchName ?: "").contains(query, ignoreCase = true) }
        .filter {
            // Groups and Personal split on conversationType being exactly "direct", so every other
            // type value is treated as a group.
            when (uiState.filter) {
                ChatFilter.All -> true
                ChatFilter.Unread -> it.unreadCount > 0
                ChatFilter.Groups -> it.conversationType != "direct"
                ChatFilter.Personal -> it.conversationType == "direct"
            }
        }
        .sortedWith(compareByDescending<data.localDb.entity.ConversationEntity> { it.conversationId in uiState.pinnedIds }
            .thenByDescending { it.lastMessageAt })
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = interActor::onBack) { Text("Back") }
            // New chat appears only when canStartChat is true, and the four tool buttons below
            // appear only when toolsEnabled is true.
            if (uiState.canStartChat) TextButton(onClick = interActor::onNewChatClick) { Text("New chat") }
            TextButton(onClick = interActor::onRefresh) { Text(if (uiState.isLoading) "Loading…" else "Refresh") }
            if (uiState.toolsEnabled) {
                // While waitingCount is null the label reads "Waiting " with no number.
                TextButton(onClick = interActor::onOpenWaiting) { Text("Waiting ${uiState.waitingCount ?: ""}") }
                TextButton(onClick = interActor::onOpenReports) { Text("Reports") }
                TextButton(onClick = interActor::onOpenBroadcast) { Text("Broadcast") }
                TextButton(onClick = interActor::onOpenChatSettings) { Text("Settings") }
            }
        }
        // An error is shown as plain text above the search field for as long as uiState.error
        // stays set.
        uiState.error?.let { Text(it) }
        // The field shows the untrimmed searchQuery and changes only after the interActor updates
        // the state.
        OutlinedTextField(uiState.searchQuery, interActor::onSearchQueryChanged, Modifier.fillMaxWidth())
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There is one chip per ChatFilter entry, in declaration order, and each label is read
            // from the entry's string resource.
            ChatFilter.entries.forEach { filter ->
                FilterChip(
                    selected = uiState.filter == filter,
                    onClick = { interActor.onFilterChange(filter) },
                    label = { Text(stringResource(filter.label)) }
                )
            }
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Rows are keyed by conversationId, so a row keeps its identity when a pin or a new
            // message moves it. LazyColumn rejects duplicate keys, so each id must occur only once
            // in the list.
            items(shown, key = { it.conversationId }) { conv ->
                Row(
                    Modifier.fillMaxWidth().clickable { interActor.onConversationClick(conv.conversationId) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f)) {
                        val pin = if (conv.conversationId in uiState.pinnedIds) "📌 " else ""
                        Text(pin + (conv.otherUserName ?: conv.batchName ?: ""))
                        Text(conv.lastMessageText ?: "", maxLines = 1)
                    }
                    if (conv.unreadCount > 0) Text("${conv.unreadCount}")
                    // Every row composes its own DropdownMenu, but only the row whose id equals
                    // openMenuFor is expanded. Dismissing sends null, which closes the menu.
                    TextButton(onClick = { interActor.onOpenMenu(conv.conversationId) }) { Text("⋮") }
                    DropdownMenu(
                        expanded = uiState.openMenuFor == conv.conversationId,
                        onDismissRequest = { interActor.onOpenMenu(null) }
                    ) {
                        DropdownMenuItem(
                            text = { Text(if (conv.conversationId in uiState.pinnedIds) "Unpin" else "Pin") },
                            onClick = { interActor.onTogglePin(conv.conversationId) }
                        )
                        DropdownMenuItem(text = { Text("Mark read") }, onClick = { interActor.onMarkRead(conv.conversationId) })
                        DropdownMenuItem(text = { Text("Delete") }, onClick = { interActor.onRequestDelete(conv.conversationId) })
                    }
                }
            }
        }
    }
    // The dialog does not name the conversation; the interActor already holds it as
    // deleteCandidate, and both confirm and cancel go back to it.
    if (uiState.deleteCandidate != null) {
        AlertDialog(
            onDismissRequest = interActor::onDismissDelete,
            confirmButton = { TextButton(onClick = interActor::onConfirmDelete) { Text("Delete") } },
            dismissButton = { TextButton(onClick = interActor::onDismissDelete) { Text("Cancel") } },
            text = { Text("Delete this conversation?") }
        )
    }
}
