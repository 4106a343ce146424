/*
 * Runs the chat list screen. On creation it checks chat access, derives permission flags from the
 * stored user and feature config, starts collecting repository flows for extras, pinned ids and
 * cached conversations, opens the socket and starts a fetch. Only the cached-conversation flow
 * fills the list; the fetch collector here sets just isLoading and error. UI events arrive through
 * interActor, which updates state or navigates. Deleting takes two steps: a request stores a
 * candidate id, and a confirm reads that id, clears it and deletes.
 */
package ui.chat.chatList

import androidx.lifecycle.viewModelScope
import data.network.Status
import database.LocalDatabase
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.ChatRepository
import repository.ChatToolsRepository
import repository.chatIdentity
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_conversation_deleted
import lorriza.composeapp.generated.resources.chat_delete_conversation_failed
import lorriza.composeapp.generated.resources.chat_pin_limit
import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.canUseChat

class ChatListViewModel(
    private val chatRepository: ChatRepository,
    private val localDatabase: LocalDatabase,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val chatToolsRepository: ChatToolsRepository
) : BaseViewModel<ChatListUiState>(ChatListUiState()) {

    /**
     * A getter, so dataDao() is called again on each access; it is used only for batch lookups in
     * the conversation collector.
     */
    private val dao get() = localDatabase.dataDao()

    init {
        // Only a Back navigation is issued here; the rest of init still runs, so the state setup
        // and flow collection below happen either way.
        if (!sharePref.currentUser.canUseChat) {
            navigator.navigate(NavigationCommand.Back)
        }

        // Students get no header tools, and cannot start chats when chat is admin-only.
        val isStudentUser = sharePref.currentUser is User.StudentUser
        val featureConfig = sharePref.featureConfig
        val toolsEnabled = !isStudentUser
        // Non-students can always start chats; students can only when chatAdminOnly is false or
        // featureConfig is null. For example, a student with chatAdminOnly = true gets false.
        val canStartChat = !isStudentUser || !(featureConfig?.chatAdminOnly ?: false)
        val extrasEnabled = true
        val (myType, myId) =
            sharePref.chatIdentity()
        updateState {
            it.copy(
                toolsEnabled = toolsEnabled,
                canStartChat = canStartChat,
                extrasEnabled = extrasEnabled,
                isAdmin = sharePref.isAdmin,
                myUserType = myType,
                myUserId = myId
            )
        }

        // Each emission replaces convExtras wholesale; collection is tied to viewModelScope and
        // stops when the view model is cleared.
        chatRepository.observeAllExtras()
            .onEach { ex -> updateState { it.copy(convExtras = ex) } }
            .launchIn(viewModelScope)

        chatRepository.observePinnedChats()
            .onEach { ids -> updateState { it.copy(pinnedIds = ids) } }
            .launchIn(viewModelScope)

        // Open the socket so live updates reach the list.
        chatRepository.startSocketListener()

        // The local conversation cache drives the list; batch images are
        // looked up from the matching BatchEntity for each batch conversation.
        chatRepository.observeConversations()
            .onEach { all ->
                val conversations = all
                    // Never surface a conversation with no activity
                    // (lastMessageAt == 0 means never messaged).
                    .filter { it.lastMessageAt > 0L }
                // Only batch conversations that carry a batchId need an image lookup; the null
                // check lets the later !! hold.
                val batchConversations = conversations
                    .filter { it.conversationType == "batch" && it.batchId != null }
                // Conversations whose BatchEntity is missing are left out of the map. For ids 7
                // and 9 with only 7 stored, the map is {7 to its image}. Repeated batchIds
                // collapse to one entry, with the last one kept.
                val batchImageMap = batchConversations
                    .mapNotNull { conv ->
                        // batchId is guaranteed non-null by the filter above
                        val batch = dao.getBatchEntity(conv.batchId!!)
                        batch?.let { conv.batchId to it.batchImage }
                    }
                    .toMap()
                // Conversations and images are set in one update, so the UI never sees a list
                // paired with an image map from an older emission.
                updateState { it.copy(conversations = conversations, batchImages = batchImageMap) }
            }
            .launchIn(viewModelScope)

        loadConversations()
    }

    /**
     * Each call launches a new collector, from init and from every refresh; LOADING also clears
     * any earlier error.
     */
    private fun loadConversations() {
        viewModelScope.launch {
            chatRepository.fetchConversations().collect { state ->
                when (state.status) {
                    Status.LOADING -> updateState { it.copy(isLoading = true, error = null) }
                    Status.SUCCESS -> updateState { it.copy(isLoading = false) }
                    Status.FAILURE -> updateState { it.copy(isLoading = false, error = state.message) }
                }
            }
        }
    }

    val interActor : ChatListInterActor = object : ChatListInterActor {
        override fun onConversationClick(conversationId: Int) {
            // Builds a JSON object whose id is a string, so 42 becomes {"conversationId":"42"}.
            // This is appended unencoded as the json query parameter.
            val json = Json.encodeToString(mapOf("conversationId" to conversationId.toString()))
            navigator.navigate(NavigationCommand.To("${AppScreens.ChatDetailScreen.route}?json=$json"))
        }

        override fun onSearchQueryChanged(query: String) {
            updateState { it.copy(searchQuery = query) }
        }

        override fun onNewChatClick() {
            navigator.navigate(NavigationCommand.To(AppScreens.NewChatScreen.route))
        }

        override fun onRefresh() {
            loadConversations()
        }

        override fun onBack() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun onRefreshWaiting() {
            // Students have toolsEnabled false, so they never query the waiting count; a null
            // result from the repository is stored as is.
            if (!uiState.value.toolsEnabled) return
            viewModelScope.launch {
                val n = chatToolsRepository.waitingCountOrNull()
                updateState { it.copy(waitingCount = n) }
            }
        }

        override fun onOpenWaiting() {
            navigator.navigate(NavigationCommand.To(AppScreens.WaitingInboxScreen.route))
        }

        override fun onOpenChatSettings() {
            navigator.navigate(NavigationCommand.To(AppScreens.ChatSettingsScreen.route))
        }

        override fun onOpenReports() {
            navigator.navigate(NavigationCommand.To(AppScreens.ReportedMessagesScreen.route))
        }

        override fun onFilterChange(filter: ChatFilter) {
            updateState { it.copy(filter = filter) }
        }

        override fun onOpenMenu(conversationId: Int?) {
            updateState { it.copy(openMenuFor = conversationId) }
        }

        override fun onTogglePin(conversationId: Int) {
            // The limit is checked only when adding a pin; unpinning always goes through. With 5
            // pinned, tapping a pinned chat unpins it, while tapping an unpinned one shows the
            // toast instead.
            val wasPinned = uiState.value.pinnedIds.contains(conversationId)
            // At most 5 chats can be pinned.
            if (!wasPinned && uiState.value.pinnedIds.size >= 5) {
                // getString is a suspend function, so the toast has to be built inside a
                // coroutine.
                viewModelScope.launch {
                    Toast.show(
                        ToastData(
                            getString(Res.string.chat_pin_limit, "5"),
                            ToastType.Info
                        )
                    )
                }
            } else {
                chatRepository.setChatPinned(conversationId, !wasPinned)
            }
            // The menu closes whether the pin changed or the limit toast was shown.
            updateState { it.copy(openMenuFor = null) }
        }

        override fun onMarkRead(conversationId: Int) {
            updateState { it.copy(openMenuFor = null) }
            // The flow is collected with an empty body only so that it runs; its statuses are
            // ignored.
            viewModelScope.launch { chatRepository.markAsRead(conversationId).collect { } }
        }

        override fun onRequestDelete(conversationId: Int) {
            // Closing the menu and storing the candidate together lets the UI switch from the menu
            // straight to the confirm dialog.
            updateState {
                it.copy(
                    openMenuFor = null,
                    deleteCandidate = conversationId
                )
            }
        }

        override fun onDismissDelete() {
            updateState { it.copy(deleteCandidate = null) }
        }

        override fun onConfirmDelete() {
            // Without a pending candidate nothing happens. The candidate is cleared before
            // launching, so the dialog closes at once while isDeleting stays true until SUCCESS or
            // FAILURE.
            val targetId = uiState.value.deleteCandidate ?: return
            updateState {
                it.copy(
                    deleteCandidate = null, isDeleting = true
                )
            }

            viewModelScope.launch {
                chatRepository.deleteConversation(targetId).collect { state ->
                    when (state.status) {
                        Status.SUCCESS -> {
                            updateState { it.copy(isDeleting = false) }
                            // Unpinning the deleted id keeps it from counting toward the limit of
                            // 5 in onTogglePin.
                            chatRepository.setChatPinned(targetId, false)
                            Toast.show(
                                ToastData(
                                    getString(Res.string.chat_conversation_deleted),
                                    ToastType.Success
                                )
                            )
                        }

                        Status.FAILURE -> {
                            updateState { it.copy(isDeleting = false) }
                            Toast.show(
                                ToastData(
                                    state.message
                                        ?: getString(Res.string.chat_delete_conversation_failed),
                                    ToastType.Error
                                )
                            )
                        }

                        // isDeleting was already set before launching, so LOADING needs no state
                        // change.
                        Status.LOADING -> Unit
                    }
                }
            }
        }

        // Opens the broadcast screen.
        override fun onOpenBroadcast() {
            navigator.navigate(NavigationCommand.To(AppScreens.BroadcastMessageScreen.route))
        }
    }
}
