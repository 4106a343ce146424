/*
 * Drives one chat conversation screen. Construction parses the navigation map, works out who the
 * current user is, seeds the UI state and starts collectors on viewModelScope that feed messages,
 * conversation details, presence and deletion events into _uiState. The repository is told this
 * instance is the active conversation during init and released in onCleared, so those two calls
 * stay paired. Every user action arrives through interActor, whose handlers update _uiState and
 * hand sends, deletes and retries to the repository. ChatDetailPresenceCollector calls back into
 * presenceLabel and writes into the same state.
 */
package ui.chat.chatDetail

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import androidx.savedstate.read
import data.localDb.dao.DataDao
import data.localDb.entity.ChatMessageEntity
import database.LocalDatabase
import filePicker.PickedFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import repository.ChatRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_last_seen_on
import lorriza.composeapp.generated.resources.chat_last_seen_today
import lorriza.composeapp.generated.resources.chat_last_seen_yesterday
import lorriza.composeapp.generated.resources.chat_online
import lorriza.composeapp.generated.resources.chat_students_count
import lorriza.composeapp.generated.resources.chat_teachers_count
import ui.chatTools.detail.minuteLabel
import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.canUseChat


// Cap on how many images can be pending at once.
private const val MAX_PENDING_IMAGES = 10

/**
 * The arguments bundle is read for a single "json" string holding a string-to-string map; when it
 * is missing or cannot be parsed, every navigation field takes its default, so the screen starts
 * with conversation id 0 and no name.
 */
class ChatDetailViewModel(
    internal val chatRepository: ChatRepository,
    private val localDatabase: LocalDatabase,
    internal val navigator: Navigator,
    private val sharePref: SharePref,
    arguments: SavedState?
) : BaseViewModel<ChatDetailUiState>(ChatDetailUiState()) {

    /**
     * A getter, not a stored field: localDatabase.dataDao() is called again on every access.
     */
    private val dao: DataDao get() = localDatabase.dataDao()

    /**
     * Both identity fields are assigned once in init; isOwnMessage treats a message as the user's
     * own only when both equal the message's sender fields.
     */
    private val currentUserType: String
    private val currentUserId: Int

    init {
        // This only requests back navigation; init does not return here, so the state setup and
        // collectors below still start.
        if (!sharePref.currentUser.canUseChat) navigator.navigate(NavigationCommand.Back)
        val json = arguments?.read { getStringOrNull("json") } ?: ""
        // Any decoding failure becomes an empty map rather than failing construction, so each
        // lookup below falls back to its default.
        val nav = try {
            Json.decodeFromString(MapSerializer(String.serializer(), String.serializer()), json)
        } catch (_: Exception) {
            emptyMap()
        }

        // An absent or non-numeric id becomes 0, e.g. "42" gives 42 while "abc" gives 0.
        val conversationId = nav["conversationId"]?.toIntOrNull() ?: 0
        val navName = nav["otherUserName"] ?: ""
        // ifEmpty stores an empty picture argument as no picture.
        val navPic = nav["otherUserPic"]?.ifEmpty { null }

        val user = sharePref.currentUser
        // User.None gets the "admin" type here and id 0 below; the admin and staff branches also
        // fall back to 0 when their ids are null.
        currentUserType = when (user) {
            is User.AdminUser -> "admin"; is User.StaffUser -> "staff"
            is User.StudentUser -> "student"; User.None -> "admin"
        }
        currentUserId = when (user) {
            is User.AdminUser -> user.admin.adminUserId ?: 0
            is User.StaffUser -> user.staff.staffId ?: 0
            is User.StudentUser -> user.profile.studentId
            User.None -> 0
        }

        // isAdmin comes from the type string, so a User.None session counts as admin in state and
        // in onConfirmDeleteSelected.
        val isAdmin = currentUserType == "admin"
        val isStudent = currentUserType == "student"
        // A missing feature config counts as chatAdminOnly false.
        val adminOnly = sharePref.featureConfig?.chatAdminOnly ?: false

        // State is seeded from navigation data before the conversation lookup is launched, so the
        // header has a name and picture to show; isLoading starts true.
        _uiState.update {
            it.copy(
                conversationId = conversationId,
                otherUserName = navName,
                otherUserPic = navPic,
                isAdmin = isAdmin,
                isCurrentUserStudent = isStudent,
                chatAdminOnly = adminOnly,
                isLoading = true
            )
        }

        viewModelScope.launch {
            // unreadAtOpen comes only from this first lookup and only when the count is positive;
            // placeUnreadAnchor later counts back by it.
            var convo = chatRepository.getConversationById(conversationId)
            // Remember how many messages were unread when the chat was opened
            convo?.unreadCount?.takeIf { it > 0 }?.let { unread ->
                _uiState.update { it.copy(unreadAtOpen = unread) }
            }
            // When the first lookup fails, the empty collect drains fetchConversations, then the
            // lookup is retried once; if it still fails the coroutine stops and the header keeps
            // the navigation values. A conversation found only after this refetch never sets
            // unreadAtOpen.
            if (convo == null) {
                chatRepository.fetchConversations().collect {}
                convo = chatRepository.getConversationById(conversationId)
            }
            if (convo == null) return@launch
            // The batch image is read from the local dao only for conversation type "batch" with a
            // batchId; every other case stores null.
            val batchImagePic = convo.batchId?.let { if (convo.conversationType == "batch") dao.getBatchEntity(it)?.batchImage else null }
            // The name falls back from the other user's name to the batch name to the navigation
            // name.
            _uiState.update { it.copy(
                conversationType = convo.conversationType,
                otherUserName = convo.otherUserName ?: convo.batchName ?: navName,
                otherUserPic = convo.otherUserPic ?: navPic,
                batchImage = batchImagePic
            ) }
            // Live presence for 1-on-1 chats
            val otherType = convo.otherUserType
            val otherId = convo.otherUserId
            // Presence is observed only for "direct" conversations whose participant type and id
            // are both known; batch and group chats get the member line instead.
            if (convo.conversationType == "direct" && otherType != null && otherId != null) {
                observePresenceFor(otherType, otherId)
            }
            // Metadata for batch / group conversations
            if (convo.conversationType == "batch" || convo.conversationType == "group") {
                // Each emission of the extras flow goes to updateMemberLine for as long as
                // viewModelScope lives.
                chatRepository.observeConversationExtras(conversationId)
                    .onEach { extras -> updateMemberLine(extras) }
                    .launchIn(viewModelScope)
            }
        }
        // These calls are made from init itself rather than from the coroutine above, so they do
        // not depend on the conversation lookup succeeding.
        chatRepository.startSocketListener()

        // Registers this instance; onCleared passes the same instance to
        // releaseActiveConversation.
        chatRepository.setActiveConversation(conversationId, this)

        // Each emission replaces the whole message list in state rather than merging into it.
        chatRepository.observeMessages(conversationId)
            .onEach { messages -> _uiState.update { it.copy(messages = messages) } }
            .launchIn(viewModelScope)

        // Every deletion event reaches onConversationDeleted together with this screen's
        // conversation id.
        chatRepository.observeConversationDeletions()
            .onEach { event -> onConversationDeleted(event, conversationId) }
            .launchIn(viewModelScope)

        // The fetch starts last, after the observers above are in place.
        loadMessages(conversationId)
    }

    override fun onCleared() {
        chatRepository.releaseActiveConversation(this)
        super.onCleared()
    }

    /**
     * Presence comes from two flows: fetchPresence for this participant, collected by
     * ObservePresenceCollector in its own coroutine, and observePresence, whose events
     * ChatDetailPresenceCollector filters down to this participant.
     */
    private fun observePresenceFor(otherUserType: String, otherUserId: Int) {
        viewModelScope.launch {
            chatRepository.fetchPresence(otherUserType, otherUserId).collect(ObservePresenceCollector(this@ChatDetailViewModel))
        }
        val presence = ChatDetailPresenceCollector(otherUserType, otherUserId, this)
        chatRepository.observePresence()
            .onEach { presence(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Online gives the online string, a lastSeenAt of 0 gives an empty label, and any other value
     * is read as epoch seconds in the device time zone.
     */
    internal suspend fun presenceLabel(isOnline: Boolean, lastSeenAt: Long): String {
        if (isOnline) return getString(Res.string.chat_online)
        if (lastSeenAt == 0L) return ""
        val tz = TimeZone.currentSystemDefault()
        val seen = Instant.fromEpochSeconds(lastSeenAt).toLocalDateTime(tz)
        val today = Clock.System.now().toLocalDateTime(tz).date
        // minuteLabel receives minutes since local midnight, e.g. 14:05 gives 845.
        val time = minuteLabel(seen.hour * 60 + seen.minute)
        // daysAgo counts calendar days, not elapsed hours: last seen at 23:50 with the clock now
        // at 00:10 gives 1 and the yesterday string. A lastSeenAt in the future gives a negative
        // value and falls to the date form.
        val daysAgo = today.toEpochDays() - seen.date.toEpochDays()
        return when {
            daysAgo == 0L -> getString(Res.string.chat_last_seen_today, time)
            daysAgo == 1L -> getString(Res.string.chat_last_seen_yesterday, time)
            else -> {
                // The month name is cut to three letters and title-cased, e.g. MARCH becomes Mar,
                // giving a label like "5 Mar"; the year is appended only when it differs from the
                // current one.
                val month = seen.date.month.name.take(3).lowercase()
                    .replaceFirstChar { it.uppercaseChar() }
                val year = if (seen.date.year != today.year) " ${seen.date.year}" else ""
                getString(
                    Res.string.chat_last_seen_on,
                    "${seen.date.dayOfMonth} $month$year"
                )
            }
        }
    }

    /**
     * Counts of zero or less are left out, so 12 students and 0 teachers yields only the students
     * string, and both zero yields an empty string; two parts are joined with " · ".
     */
    internal suspend fun memberLine(students: Int, teachers: Int): String {
        val parts = listOfNotNull(
            if (students > 0) getString(Res.string.chat_students_count, students.toString()) else null,
            if (teachers > 0) getString(Res.string.chat_teachers_count, teachers.toString()) else null
        )
        return parts.joinToString(" · ")
    }

    /**
     * Fetch results go to LoadMessagesCollector together with the conversation id.
     */
    private fun loadMessages(conversationId: Int) {
        viewModelScope.launch {
            chatRepository.fetchMessages(conversationId).collect(LoadMessagesCollector(this@ChatDetailViewModel, conversationId))
        }
    }

    /**
     * Marks the first of the newest `unreadAtOpen` incoming messages as the
     * unread anchor, once per opened chat.
     */
    internal suspend fun placeUnreadAnchor(conversationId: Int) {
        val current = uiState.value
        // Returns when nothing was unread at open or an anchor is already set, so a later call
        // cannot move it.
        if (current.unreadAtOpen <= 0 || current.unreadAnchorId != null) return
        // One snapshot of the message flow, keeping only messages with positive ids that the
        // current user did not send.
        val incoming = chatRepository.observeMessages(conversationId).first()
            .filter { it.messageId > 0L && !isOwnMessage(it) }
        if (incoming.isEmpty()) return
        // Counts back from the end of the list: 10 incoming and unreadAtOpen 3 gives index 7;
        // unreadAtOpen 15 gives -5, clamped to 0, the first incoming message.
        val anchor = incoming[(incoming.size - current.unreadAtOpen).coerceAtLeast(0)]
        _uiState.update { it.copy(unreadAnchorId = anchor.messageId) }
    }

    fun isOwnMessage(message: ChatMessageEntity) =
        message.senderType == currentUserType && message.senderId == currentUserId

    /**
     * Every UI event goes through this object; handlers read uiState.value for their guards and
     * change state through _uiState.update.
     */
    val interActor: ChatDetailInterActor = object : ChatDetailInterActor {
        override fun onSendMessage() {
            // Whitespace-only text is ignored, and what gets sent is the trimmed text.
            val text = uiState.value.messageText.trim()
            if (text.isEmpty()) return
            // Capture reply before clearing state, then dispatch
            val replyId = uiState.value.replyingTo?.messageId?.takeIf { it > 0L }
            _uiState.update { it.copy(messageText = "", replyingTo = null) }
            // A reply id of 0 or below is sent as no reply; the update above leaves conversationId
            // unchanged.
            chatRepository.sendText(uiState.value.conversationId, text, replyId)
        }

        override fun onReplyToMessage(messageId: Long) {
            if (messageId <= 0L) return
            // Ids of 0 or below and ids not in the loaded list are ignored, so replyingTo is set
            // only to a message from state.
            val repliedMessage = uiState.value.messages.find { it.messageId == messageId } ?: return
            _uiState.update { it.copy(replyingTo = repliedMessage) }
        }

        override fun onCancelReply() {
            _uiState.update { it.copy(replyingTo = null) }
        }

        override fun onMessageTextChanged(text: String) {
            _uiState.update { it.copy(messageText = text) }
        }

        override fun onLoadOlder() {
            val state = uiState.value
            // isLoadingMore blocks a second request while one is running, and hasMoreOlder false
            // stops paging.
            if (state.isLoadingMore || !state.hasMoreOlder) return
            // The cursor is the smallest positive message id in state; with none, nothing is
            // requested.
            val oldestId = state.messages.filter { it.messageId > 0L }
                .minOfOrNull { it.messageId } ?: return
            _uiState.update { it.copy(isLoadingMore = true) }
            viewModelScope.launch {
                // loadOlder gets the snapshot taken before isLoadingMore was set, and the flag is
                // cleared after it returns.
                loadOlder(state, oldestId)
                _uiState.update { it.copy(isLoadingMore = false) }
            }
        }

        override fun onBack() {
            // In selection mode, back clears the selection instead of leaving the screen.
            if (uiState.value.isSelectionMode) {
                _uiState.update { it.copy(selectedMessageIds = emptySet()) }
                return
            }
            navigator.navigate(NavigationCommand.Back)
        }

        override fun onOpenAttachmentSheet() {
            _uiState.update { it.copy(showAttachmentSheet = true) }
        }

        override fun onCloseAttachmentSheet() {
            _uiState.update { it.copy(showAttachmentSheet = false) }
        }

        override fun onAttachmentPicked(file: PickedFile) {
            // As with text, the reply id is read before replyingTo is cleared, and the sheet
            // closes in the same update.
            val replyId = uiState.value.replyingTo?.messageId?.takeIf { it > 0L }
            _uiState.update { it.copy(showAttachmentSheet = false, replyingTo = null) }
            chatRepository.sendAttachment(uiState.value.conversationId, file, replyId)
        }

        override fun onRetryMessage(messageId: Long) {
            chatRepository.retrySend(messageId)
        }

        override fun onCancelPendingMessage(messageId: Long) {
            // Only the local row is removed through the dao; no repository call is made.
            viewModelScope.launch { dao.deleteMessageById(messageId) }
        }

        override fun onOpenImageViewer(url: String) {
            _uiState.update { it.copy(viewerImageUrl = url) }
        }

        override fun onCloseImageViewer() {
            _uiState.update { it.copy(viewerImageUrl = null) }
        }

        override fun onMessageLongPress(messageId: Long) {
            // While a selection is active, long-press adds to it and does not open the action
            // sheet.
            if (uiState.value.isSelectionMode) {
                // Already selecting — long-press adds the message to the selection.
                _uiState.update {
                    it.copy(selectedMessageIds = it.selectedMessageIds + messageId)
                }
                return
            }
            // Open the action sheet for this message.
            val message = uiState.value.messages.find { it.messageId == messageId } ?: return
            _uiState.update { it.copy(actionTarget = message) }
        }

        override fun onCloseMessageActions() {
            _uiState.update { it.copy(actionTarget = null) }
        }

        override fun onStartSelection(messageId: Long) {
            // Replaces any earlier selection with this one id and closes the action sheet.
            _uiState.update { it.copy(selectedMessageIds = setOf(messageId), actionTarget = null) }
        }

        override fun onRequestDeleteOne(messageId: Long) {
            // A single delete reuses the selection set with one id; deletingSingle tells
            // onDismissDeleteDialog to clear that set on cancel.
            _uiState.update {
                it.copy(
                    selectedMessageIds = setOf(messageId), showDeleteConfirmDialog = true,
                    actionTarget = null, deletingSingle = true
                )
            }
        }

        override fun onToggleSearch(open: Boolean) {
            // Opening or closing search resets the query and the match index.
            _uiState.update { it.copy(isSearching = open, searchQuery = "", searchIndex = 0) }
        }

        override fun onSearchQueryChanged(query: String) {
            _uiState.update { it.copy(searchQuery = query, searchIndex = 0) }
        }

        override fun onSearchStep(delta: Int) {
            // Steps clamp instead of wrapping: with 5 matches at index 4, delta +1 stays at 4;
            // with no matches the state is left as it is.
            _uiState.update { state ->
                val count = state.searchMatchIds.size
                if (count == 0) state else state.copy(
                    searchIndex = (state.searchIndex + delta).coerceIn(0, count - 1)
                )
            }
        }

        override fun onShowChatInfo(show: Boolean) {
            _uiState.update { it.copy(showAdminMenu = false, showChatInfo = show) }
        }

        override fun onOpenGroup() {
            // The map has the same one-key shape init decodes and is passed as the json query
            // parameter of the group edit route.
            val nav = mapOf("conversationId" to uiState.value.conversationId.toString())
            val json = Json.encodeToString(
                MapSerializer(String.serializer(), String.serializer()), nav
            )
            navigator.navigate(NavigationCommand.To(AppScreens.GroupEditScreen.route + "?json=$json"))
        }

        override fun onImagesPicked(files: List<PickedFile>) {
            if (files.isEmpty()) return
            _uiState.update {
                // The list is capped at MAX_PENDING_IMAGES: 7 pending plus 5 picked keeps the
                // first 10, so the last 2 new picks are dropped.
                val isFirstBatch = it.pendingImages.isEmpty()
                val items = (it.pendingImages + files).take(MAX_PENDING_IMAGES)
                // Text in the bar becomes the caption of the album; only the
                // first batch claims it (later picks append photos).
                val caption = if (isFirstBatch) it.messageText.trim() else it.pendingCaption
                it.copy(
                    messageText = if (isFirstBatch) "" else it.messageText,
                    showAttachmentSheet = false,
                    pendingImages = items,
                    pendingCaption = caption
                )
            }
        }

        override fun onPendingCaptionChanged(text: String) {
            _uiState.update { it.copy(pendingCaption = text) }
        }

        override fun onRemovePendingImage(index: Int) {
            // An index outside the list removes nothing; removing the last image also clears the
            // caption.
            _uiState.update {
                val items = it.pendingImages.filterIndexed { i, _ -> i != index }
                it.copy(
                    pendingImages = items,
                    pendingCaption = if (items.isEmpty()) "" else it.pendingCaption
                )
            }
        }

        override fun onSendPendingImages() {
            // The snapshot keeps the images for the send loop after state is cleared.
            val state = uiState.value
            if (state.pendingImages.isEmpty()) return
            val replyId = state.replyingTo?.messageId?.takeIf { it > 0L }
            // A blank caption is sent as null.
            val caption = state.pendingCaption.trim().takeIf { it.isNotEmpty() }
            _uiState.update { it.copy(pendingImages = emptyList(), pendingCaption = "", replyingTo = null) }
            // Reply and caption go with the first image only.
            state.pendingImages.forEachIndexed { index, file ->
                chatRepository.sendAttachment(
                    conversationId = state.conversationId,
                    file = file,
                    replyToMessageId = if (index == 0) replyId else null,
                    caption = if (index == 0) caption else null
                )
            }
        }

        override fun onCancelPendingImages() {
            _uiState.update { it.copy(pendingImages = emptyList(), pendingCaption = "") }
        }

        override fun onMessageSelectToggle(messageId: Long) {
            _uiState.update {
                // Toggles membership; removing the last id leaves an empty set.
                val next = if (messageId in it.selectedMessageIds) {
                    it.selectedMessageIds - messageId
                } else it.selectedMessageIds + messageId
                it.copy(selectedMessageIds = next)
            }
        }

        override fun onExitSelectionMode() {
            _uiState.update { it.copy(selectedMessageIds = emptySet()) }
        }

        override fun onRequestDeleteSelected() {
            if (uiState.value.selectedMessageIds.isEmpty()) return
            _uiState.update { it.copy(showDeleteConfirmDialog = true) }
        }

        override fun onDismissDeleteDialog() {
            // Cancelling keeps a multi-message selection but clears the one-id set built by
            // onRequestDeleteOne.
            _uiState.update {
                it.copy(
                    showDeleteConfirmDialog = false,
                    deletingSingle = false,
                    selectedMessageIds = if (it.deletingSingle) emptySet() else it.selectedMessageIds
                )
            }
        }

        override fun onConfirmDeleteSelected() {
            // Non-admins may delete only their own messages; ids that are missing from the loaded
            // list or sent by others are dropped, e.g. 3 selected with one from another user
            // deletes 2.
            val ids = uiState.value.selectedMessageIds.filter { id ->
                uiState.value.isAdmin || uiState.value.messages.find { it.messageId == id }?.let { isOwnMessage(it) } == true
            }
            // With nothing deletable the method returns before the dialog is closed.
            if (ids.isEmpty()) return
            _uiState.update { it.copy(showDeleteConfirmDialog = false, deletingSingle = false, isDeleting = true) }
            viewModelScope.launch {
                // Deletions run one after another, each flow drained before the next starts; the
                // selection is cleared once all finish.
                ids.forEach { chatRepository.deleteMessage(it).collect {} }
                _uiState.update { it.copy(isDeleting = false, selectedMessageIds = emptySet()) }
            }
        }

        override fun onToggleAdminMenu() {
            // Opening chat info or the delete-conversation dialog also closes this menu.
            _uiState.update { it.copy(showAdminMenu = !it.showAdminMenu) }
        }

        override fun onRequestDeleteConversation() {
            _uiState.update { it.copy(showAdminMenu = false, showDeleteConversationDialog = true) }
        }

        override fun onDismissDeleteConversationDialog() {
            _uiState.update { it.copy(showDeleteConversationDialog = false) }
        }

        override fun onConfirmDeleteConversation() {
            _uiState.update {
                it.copy(showDeleteConversationDialog = false, isDeletingConversation = true)
            }
            viewModelScope.launch {
                // DeleteConversationCollector handles the deletion flow, and
                // isDeletingConversation is reset once that flow completes.
                chatRepository.deleteConversation(uiState.value.conversationId).collect(DeleteConversationCollector(this@ChatDetailViewModel))
                _uiState.update { it.copy(isDeletingConversation = false) }
            }
        }
    }
}
