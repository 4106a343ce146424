/*
 * Backs a chat tools screen: it reads the conversation id from saved JSON arguments, sets
 * permission and role flags from shared preferences, then loads the pinned item, reply window and
 * reply info for that conversation. Extras kept by the offline sync are preferred, and once per
 * view model it subscribes to later extras and, for batch chats, to messages; without them it asks
 * the tools repository instead. The reply window is computed locally from a length in minutes and
 * the later of two last-institute-message times, with a timer job that is replaced on each
 * recompute and cancelled in onCleared.
 */
package ui.chatTools.detail

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import androidx.savedstate.read

import data.network.dto.ReplyWindowDto

import kotlin.math.max

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json

import navigation.Navigator

import repository.ChatConversationExtras
import repository.ChatRepository
import repository.ChatToolsRepository
import repository.chatIdentity

import utils.BaseViewModel
import utils.SharePref

import voice.VoicePlayer
import voice.VoiceRecorder

class ChatToolsViewModel(
    arguments: SavedState?,
    internal val chatRepository: ChatRepository,
    internal val toolsRepository: ChatToolsRepository,
    private val sharePref: SharePref,
    internal val navigator: Navigator,
) : BaseViewModel<ChatToolsUiState>(
    ChatToolsUiState()
) {

    internal val recorder = VoiceRecorder()
    internal var autoStopJob: Job? = null
    /**
     * Set to true only when load() found synced extras.
     */
    internal var usingSync = false
    internal var windowMinutes: Int? = null
    private var serverLastInstituteAt: Long = 0L
    internal var localLastInstituteAt: Long = 0L
    private var windowTimer: Job? = null
    internal var mentionsRequested = false
    private var observing = false
    internal var pollsJob: Job? = null
    internal var seenByJob: Job? = null

    /**
     * Missing arguments, unparsable JSON, a missing key or a non-integer value all give 0, which
     * makes load() return at once.
     */
    internal val conversationId: Int = run {
        val json = arguments?.read { getStringOrNull("json") } ?: ""
        val map: Map<String, String> = try {
            Json.decodeFromString(json)
        } catch (_: Exception) {
            emptyMap()
        }
        map["conversationId"]?.toIntOrNull() ?: 0
    }

    /**
     * Properties run in declaration order, so conversationId is ready before load(), while
     * interActor is built only after this block ends.
     */
    init {
        val perms = sharePref.currentUser.permissions
        val fc = sharePref.featureConfig
        val role = sharePref.chatIdentity().first
        // A null feature config counts as homework being enabled; admin and staff roles both count
        // as institute.
        _uiState.update {
            it.copy(
                toolsEnabled = true,
                canSetReplyWindow = sharePref.isAdmin || perms.add.announcement,
                canMakeHomework = (fc?.homeworkEnabled != false) &&
                    (sharePref.isAdmin || perms.add.homeWork),
                isInstitute = role == "admin" || role == "staff",
                isStudent = role == "student"
            )
        }
        load()
    }

    val interActor: ChatToolsInterActor = ChatToolsInterActorImpl(this)

    internal fun load() {
        // Returns without work when tools are off or no usable conversation id was parsed.
        if (!currentState.toolsEnabled || conversationId == 0) return
        viewModelScope.launch {
            // A chat opened before the chat list stored it: wait until the chat screen's fetch stores it.
            chatRepository.observeConversations().first { chatRepository.getConversationById(conversationId) != null }
            // Prefer the extras already stored by the offline sync.
            val cached = chatRepository.syncedExtras(conversationId)
            val conv = chatRepository.getConversationById(conversationId)
            val convType = conv?.conversationType ?: "direct"
            // The title uses the other user's name, then the batch name, then an empty string.
            val title = conv?.otherUserName ?: conv?.batchName ?: ""
            _uiState.update {
                it.copy(
                    conversationType = convType, otherName = title
                )
            }

            if (cached != null) {
                usingSync = true
                applyExtras(cached)
                // Stay live on every subsequent change, once per view model.
                if (!observing) {
                    // The flag is set before the collectors start, so calling load() again adds no
                    // second pair of collectors.
                    observing = true
                    chatRepository.observeConversationExtras(conversationId)
                        .onEach { applyLoadedExtras(it) }
                        .launchIn(viewModelScope)
                    if (convType == "batch") {
                        chatRepository.observeMessages(conversationId)
                            .onEach { applyLoadedMessages(it) }
                            .launchIn(viewModelScope)
                    }
                }
            } else {
                // No synced extras yet: fetch them from the server.
                val pin = toolsRepository.pinnedOrNull(conversationId)
                _uiState.update { it.copy(pinned = pin) }
                // Only batch chats ask for a reply window; other chats keep their current value.
                if (convType == "batch") {
                    val window = toolsRepository.replyWindowOrNull(conversationId)
                    _uiState.update { it.copy(replyWindow = window) }
                }
            }

            // A student in a direct chat with a non-student: load the reply info.
            val otherType = conv?.otherUserType
            val otherId = conv?.otherUserId
            // Reply info is requested only when both the other user's type and id are known.
            if (convType == "direct" && currentState.isStudent &&
                otherType != null && otherId != null && otherType != "student"
            ) {
                val info = toolsRepository.replyInfoOrNull(otherType, otherId)
                _uiState.update { it.copy(replyInfo = info) }
            }

        }
    }

    /** Map extras onto the UI (pinned + reply window). Also
     *  feeds the local reply-window computation. */
    internal fun applyExtras(extras: ChatConversationExtras) {
        _uiState.update { it.copy(pinned = extras.pinned) }
        windowMinutes = extras.replyWindowMinutes
        serverLastInstituteAt = extras.lastInstituteMessageAt
        recomputeWindow()
    }

    /** Derive the reply window from the later of the server's and the locally
     *  seen last institute message; recompute once it closes. */
    internal fun recomputeWindow() {
        val minutes = windowMinutes
        // Cancelling first leaves at most one pending timer from this method.
        windowTimer?.cancel()
        // A missing or non-positive length, or a chat that is not a batch, clears the window.
        if (minutes == null || minutes <= 0 || currentState.conversationType != "batch") {
            _uiState.update { it.copy(replyWindow = null) }
            return
        }
        // Example: server time 1000, local time 1300, 10 minutes gives 1300 + 600 = 1900; at now
        // 1850 the window is open, at 1950 it is closed. The 60L keeps the product in Long.
        val openUntil = max(serverLastInstituteAt, localLastInstituteAt) + minutes * 60L
        val now = Clock.System.now().epochSeconds
        _uiState.update {
            it.copy(replyWindow = ReplyWindowDto(minutes, openUntil, now <= openUntil))
        }
        // A closed window schedules no timer; it changes again only when this method is called
        // again.
        if (now > openUntil) return
        windowTimer = viewModelScope.launch { recomputeWindowAfterDelay(openUntil, now) }
    }

    /**
     * Stops the auto-stop job, the window timer, any recording and playback before the base class
     * cleanup.
     */
    override fun onCleared() {
        autoStopJob?.cancel()
        windowTimer?.cancel()
        recorder.cancel()
        VoicePlayer.stop()
        super.onCleared()
    }

}
