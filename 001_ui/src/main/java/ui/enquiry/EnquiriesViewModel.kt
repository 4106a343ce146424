/*
 * Holds the state of the enquiries list screen and carries out its user actions through one
 * interactor object that the UI gets from getInterActor. At start it restores the saved list view,
 * then keeps the enquiry list in state by collecting the repository flow. Query, view and
 * message-draft actions update the shared UI state. Export and sending look up the selected ids in
 * the enquiries already loaded into state. Sending needs a draft opened first by openMessage.
 */
package ui.enquiry

import androidx.lifecycle.viewModelScope
import data.domain.model.Enquiry
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import org.jetbrains.compose.resources.getString
import platform.makeCall
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ins_msgs_enquiry
import ui.common.ExcelExport
import ui.enquiry.enquiryList.enquiryExcelRows
import ui.enquiry.repository.EnquiryRepository
import ui.kit.MessageDraft
import ui.kit.saveListView
import ui.messageSender.BulkMessenger
import ui.messageSender.BulkRecipient
import utils.BaseViewModel
import utils.SharePref

/**
 * canAdd is read from preferences only once, when the view model is built.
 */
class EnquiriesViewModel(
    private val enquiryRepository: EnquiryRepository,
    private val excel: ExcelExport,
    private val messenger: BulkMessenger,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<EnquiriesUiState>(
    EnquiriesUiState(
        canAdd = sharePref.canEditEnquiries(),
    )
) {

    /**
     * One instance is created per view model, so getInterActor always hands out the same object.
     */
    private val interActor = object : EnquiriesInterActor {
        override val navigator: Navigator = this@EnquiriesViewModel.navigator

        override fun setQuery(query: String) =
            _uiState.update { it.copy(query = query) }

        override fun setView(view: EnquiryView) {
            // The call-today view is never saved as the preferred list.
            if (view != EnquiryView.CallToday) {
                sharePref.saveListView("enquiries_view", view)
            }
            _uiState.update { it.copy(view = view) }
        }

        override fun open(enquiryId: Int) =
            navigateTo(
                AppScreens.EnquiryScreen.route,
                enquiryId.toNavigationJson("enquiryId"),
            )

        override fun call(number: String) {
            track("ui2_enquiries_call")
            makeCall(number)
        }

        override fun add() = navigateTo(AppScreens.AddEnquiryScreen.route)

        // Ids missing from the loaded list are dropped, so stale or empty selections give fewer or
        // no rows.
        override fun export(enquiryIds: List<Int>) {
            track("ui2_enquiries_export")
            viewModelScope.launch {
                val rows = enquiryExcelRows(enquiriesOf(enquiryIds))
                excel.save(rows, "EnquiryList")
            }
        }

        override fun openMessage(enquiryIds: List<Int>) {
            track("ui2_enquiries_message")
            _uiState.update { it.copy(message = MessageDraft(to = enquiryIds)) }
        }

        // Editing the text or image clears the empty flag, which hides the warning left by a
        // refused send.
        override fun setMessageText(text: String) =
            updateMessage { it.copy(text = text, empty = false) }

        override fun setMessageImage(image: ByteArray?) =
            updateMessage { it.copy(image = image, empty = false) }

        override fun closeMessage() =
            _uiState.update { it.copy(message = null) }

        // With no open draft this does nothing. If the draft cannot be sent, it only sets the
        // empty flag and keeps the draft open.
        override fun sendMessage(whatsApp: Boolean) {
            val draft = currentState.message ?: return
            if (!draft.canSend(whatsApp)) {
                updateMessage { it.copy(empty = true) }
                return
            }
            viewModelScope.launch {
                val caption = getString(Res.string.ins_msgs_enquiry)
                // Each recipient gets the draft text. Selected ids that are no longer in the
                // loaded list are skipped.
                val recipients = enquiriesOf(draft.to).map { enquiry ->
                    BulkRecipient(
                        enquiry.studentName,
                        null,
                        enquiry.studentNumber,
                        enquiry.studentNumber,
                        draft.text,
                    )
                }
                // Only WhatsApp carries the picked image.
                val handedOver = if (whatsApp) {
                    messenger.whatsApp(
                        recipients,
                        caption,
                        "Message Sent",
                        draft.image,
                    )
                } else {
                    // The SMS path counts as handed over without a result from the messenger, so
                    // the draft always closes after it.
                    messenger.sms(recipients, caption)
                    true
                }
                // When WhatsApp reports that nothing was handed over, the draft stays open and no
                // completion event is tracked.
                if (handedOver) {
                    track(if (whatsApp) "ui2_enquiries_message_whatsapp_done" else "ui2_enquiries_message_sms_done")
                    _uiState.update { it.copy(message = null) }
                }
            }
        }
    }

    init {
        analyticsService.setCurrentScreen("ui2_enquiries")
        // Open on the last saved list, or EnquiryView.Open when none was saved.
        val saved = sharePref.listView("enquiries_view")
        // The saved value is matched against enum names. A missing or unknown name falls back to
        // Open.
        val initial = EnquiryView.values().find { it.name == saved } ?: EnquiryView.Open
        _uiState.update { it.copy(view = initial) }
        viewModelScope.launch {
            // Each emission replaces the whole list and clears the loading flag.
            enquiryRepository.collectAllEnquiry().collect { list ->
                _uiState.update { it.copy(enquiries = list, isLoading = false) }
            }
        }
    }

    fun getInterActor(): EnquiriesInterActor = interActor

    /** Resolves selected ids to their full records, preserving the given order. */
    private fun enquiriesOf(ids: List<Int>): List<Enquiry> {
        // Enquiries with a null id cannot be selected. For example, ids [7, 3, 9] with loaded ids
        // 3 and 7 give [enquiry 7, enquiry 3], and a repeated id returns its record twice.
        val byId = currentState.enquiries
            .filter { it.enquiryId != null }
            .associateBy { it.enquiryId }
        return ids.mapNotNull { byId[it] }
    }

    /**
     * This is a no-op while no draft is open, so edits arriving after closeMessage are ignored.
     */
    private fun updateMessage(transform: (MessageDraft) -> MessageDraft) =
        _uiState.update { state -> state.copy(message = state.message?.let(transform)) }
}
