/*
 * Drives a screen listing responses to one notice, chosen by the bundle's "id" value. The init
 * block fills in the title, default filter and acknowledgement/RSVP flags from the bundle, then
 * loads responses. Each successful load stores the rows and works out which pending recipients
 * have no app account. The interactor lets the UI reload, change the filter, send reminders, or
 * pass the no-app pending list to a WhatsApp sender. The isReminding and isWhatsApping flags
 * ignore repeat taps while a call runs, and outcomes are shown as toasts and tracked.
 */
package ui.notices.responses

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.NoticeRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.announcements
import lorriza.composeapp.generated.resources.notices_err_remind
import lorriza.composeapp.generated.resources.notices_everyone_seen
import lorriza.composeapp.generated.resources.uxf3_notice_wa_text
import lorriza.composeapp.generated.resources.uxf3_wa_sent_tool
import lorriza.composeapp.generated.resources.uxf_notice_reminder_app
import ui.messageSender.AppReach
import utils.BaseViewModel
import utils.extractInt
import utils.extractString

class NoticeResponsesViewModel(
    bundle: SavedState?,
    private val noticeRepository: NoticeRepository,
    private val navigator: Navigator,
    private val appReach: AppReach,
) : BaseViewModel<NoticeResponsesUiState>(NoticeResponsesUiState()) {

    /**
     * Read without a fallback, unlike the title, ack and rsvp values in init, which default when
     * missing.
     */
    private val announcementId: Int = bundle.extractInt("id")

    /**
     * Handed to the UI as its only way to act. Each action updates _uiState, which is shared with
     * load.
     */
    val interActor = object : NoticeResponsesInterActor {
        override val navigator = this@NoticeResponsesViewModel.navigator

        override fun refresh() = load()
        override fun setFilter(filter: String) {
            track("ui2_notice_responses_filter", filter)
            _uiState.update { it.copy(filter = filter) }
        }

        override fun remind() {
            // The flag is set before launching and cleared only on SUCCESS or FAILURE, so other
            // statuses keep further taps blocked.
            if (currentState.isReminding) return
            track("ui2_notice_responses_remind", announcementId.toString())
            _uiState.update { it.copy(isReminding = true) }
            viewModelScope.launch {
                noticeRepository.remind(announcementId).collect { response ->
                    when (response.status) {
                        Status.SUCCESS -> {
                            _uiState.update { it.copy(isReminding = false) }
                            // Null data counts as zero reminded, which shows the everyone-seen
                            // text. With 3, the count is formatted into the reminder string.
                            val n = response.data?.reminded ?: 0
                            track("ui2_notice_responses_remind_done", n.toString())
                            val text = if (n == 0) getString(Res.string.notices_everyone_seen)
                            else getString(Res.string.uxf_notice_reminder_app, n)
                            Toast.show(ToastData(text, ToastType.Success))
                        }
                        Status.FAILURE -> {
                            track("ui2_notice_responses_remind_failed")
                            _uiState.update { it.copy(isReminding = false) }
                            Toast.show(ToastData(response.message ?: getString(Res.string.notices_err_remind), ToastType.Error))
                        }
                        else -> {}
                    }
                }
            }
        }

        override fun whatsAppPending() {
            // This snapshot is taken before launching, so the message, title and toast count
            // reflect the state at tap time even if a reload replaces pendingWithoutApp meanwhile.
            val s = currentState
            if (s.isWhatsApping || s.pendingWithoutApp.isEmpty()) return
            track("ui2_notice_responses_whatsapp", s.pendingWithoutApp.size.toString())
            _uiState.update { it.copy(isWhatsApping = true) }
            viewModelScope.launch {
                val text = getString(Res.string.uxf3_notice_wa_text, s.title.trim())
                val sent = appReach.whatsApp(
                    students = s.pendingWithoutApp,
                    message = text,
                    title = s.title.ifBlank { getString(Res.string.announcements) },
                    openSender = { navigateTo(AppScreens.MessageSenderScreen.route) },
                )
                // Cleared whatever whatsApp returns; the success toast appears only when it
                // reports true.
                _uiState.update { it.copy(isWhatsApping = false) }
                if (sent) {
                    Toast.show(
                        ToastData(
                            getString(Res.string.uxf3_wa_sent_tool, s.pendingWithoutApp.size),
                            ToastType.Success,
                        )
                    )
                }
            }
        }
    }

    init {
        // A missing or unreadable value falls back to an empty title or false flags instead of
        // throwing.
        val title = runCatching { bundle.extractString("title") }.getOrDefault("")
        val requireAck = runCatching { bundle.extractString("ack") == "1" }.getOrDefault(false)
        val hasRsvp = runCatching { bundle.extractString("rsvp") == "1" }.getOrDefault(false)
        // The default filter is "unread" when acknowledgement is required, otherwise "unseen".
        _uiState.update {
            it.copy(
                title = title,
                filter = if (requireAck) "unread" else "unseen",
                requireAck = requireAck,
                hasRsvp = hasRsvp,
            )
        }
        // Runs after the flags are stored, because load reads currentState.requireAck to decide
        // who is pending.
        load()
    }

    private fun load() {
        // Cleared on SUCCESS or FAILURE. A FAILURE keeps the previous students list.
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            noticeRepository.responses(announcementId).collect { response ->
                when (response.status) {
                    Status.SUCCESS -> {
                        val rows = response.data?.students.orEmpty()
                        _uiState.update { it.copy(isLoading = false, students = rows) }
                        // Find which pending recipients have no app account.
                        val pendingIds = rows
                            .filter { if (currentState.requireAck) !it.ack else !it.seen }
                            .map { it.studentId }
                            .toSet()
                        // An exception from split leaves pendingWithoutApp empty, which makes
                        // whatsAppPending return early. For example, with requireAck set and ack
                        // false for ids 4 and 7, pendingIds is {4, 7}.
                        val split = runCatching { appReach.split(null, pendingIds) }.getOrNull()
                        _uiState.update { it.copy(pendingWithoutApp = split?.withoutApp.orEmpty()) }
                    }
                    Status.FAILURE -> _uiState.update { it.copy(isLoading = false) }
                    else -> {}
                }
            }
        }
    }
}
