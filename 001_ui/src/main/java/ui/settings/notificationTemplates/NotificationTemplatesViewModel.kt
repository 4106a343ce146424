/*
 * Holds the notification-template settings screen state: five built-in templates are merged with
 * any locally cached overrides, and the merged list is shown for editing in a dialog. The UI talks
 * only through interActor. Selecting a template copies its text into edit fields, and the text
 * change callbacks update only those fields. Saving or resetting sends the request through
 * NetworkRepository and follows the emitted status. Only on success are the in-memory list and the
 * SharePref cache brought into line, so `templates`, `selectedTemplateIndex` and the SharePref
 * list must stay consistent by notification type.
 */
package ui.settings.notificationTemplates

import androidx.lifecycle.viewModelScope
import data.network.Status
import data.network.dto.NotificationTemplateDto
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.settings_template_reset_done
import lorriza.composeapp.generated.resources.settings_template_reset_failed
import lorriza.composeapp.generated.resources.settings_template_update_failed
import lorriza.composeapp.generated.resources.settings_template_updated
import utils.BaseViewModel
import utils.SharePref
import utils.inCurrency

internal class NotificationTemplatesViewModel(
    private val networkRepository: NetworkRepository,
    private val sharePref: SharePref,
    private val navigator: Navigator
) : BaseViewModel<NotificationTemplatesUiState>(
    initialState = NotificationTemplatesUiState()
) {
    /**
     * Forwards each UI event to the matching private handler. The one exception is back, which
     * goes straight to the navigator with no state change.
     */
    val interActor: NotificationTemplatesInterActor = object : NotificationTemplatesInterActor {
        override fun backPress() = navigator.navigate(NavigationCommand.Back)
        override fun onSelectTemplate(index: Int) = this@NotificationTemplatesViewModel.onSelectTemplate(index)
        override fun onDismissDialog() = this@NotificationTemplatesViewModel.onDismissDialog()
        override fun onTitleChange(newTitle: String) = this@NotificationTemplatesViewModel.onTitleChange(newTitle)
        override fun onMessageChange(newMessage: String) = this@NotificationTemplatesViewModel.onMessageChange(newMessage)
        override fun saveTemplate() = this@NotificationTemplatesViewModel.saveTemplate()
        override fun resetTemplate() = this@NotificationTemplatesViewModel.resetTemplate()
    }

    /**
     * The fixed base list keyed by notificationType. Its order sets the indices stored in
     * selectedTemplateIndex, and reset restores entries from it. The fee message is passed through
     * inCurrency once, when the view model is built.
     */
    private val defaultTemplates = listOf(
        NotificationTemplateUiModel(
            notificationType = "birthday",
            name = "Birthday Wishes",
            title = "🎂 Happy Birthday!",
            message = "Happy Birthday! Wishing you a wonderful year ahead! 🎉",
            placeholders = listOf("{{studentName}}")
        ),
        NotificationTemplateUiModel(
            notificationType = "attendance",
            name = "Attendance Update",
            title = "Attendance Marked",
            message = "Your attendance is marked as {{status}} for {{batchName}} on {{date}}",
            placeholders = listOf("{{status}}", "{{batchName}}", "{{date}}")
        ),
        NotificationTemplateUiModel(
            notificationType = "fee",
            name = "Fee Payment Recorded",
            title = "Fee Payment Recorded",
            message = "₹{{amount}} fee payment recorded for {{batchName}}".inCurrency(),
            placeholders = listOf("{{amount}}", "{{batchName}}")
        ),
        NotificationTemplateUiModel(
            notificationType = "due_reminder",
            name = "Fee Reminder",
            title = "Fee Payment Reminder",
            message = "You have pending fees of {{totalAmount}}. Please pay at your earliest convenience.",
            placeholders = listOf("{{totalAmount}}", "{{studentName}}")
        ),
        NotificationTemplateUiModel(
            notificationType = "exam",
            name = "Exam Result",
            title = "Exam Result Available",
            message = "Results for '{{examName}}' are now available for {{batchName}}",
            placeholders = listOf("{{examName}}", "{{batchName}}")
        )
    )

    /**
     * Runs at construction, so uiState already holds the full template list before the screen
     * first reads it.
     */
    init {
        loadTemplates()
    }

    /**
     * The result always has the same length and order as defaultTemplates. Cached entries whose
     * type matches no default are ignored. If the cache holds two entries for one type, find picks
     * the first.
     */
    private fun loadTemplates() {
        val savedTemplates = sharePref.notificationTemplates
        val mergedTemplates = defaultTemplates.map { default ->
            val saved = savedTemplates.find { it.notificationType == default.notificationType }
            // Example: a cached "fee" entry with title "Paid" turns the third item into the fee
            // default with title "Paid", the cached message and edited = true. Its name and
            // placeholders still come from the default.
            if (saved != null) {
                default.copy(
                    title = saved.titleTemplate,
                    message = saved.messageTemplate,
                    edited = true
                )
            } else {
                default
            }
        }
        _uiState.update { it.copy(templates = mergedTemplates) }
    }

    private fun onSelectTemplate(index: Int) {
        // An out-of-range index, such as -1 or 5, is silently ignored and no event is tracked.
        val template = uiState.value.templates.getOrNull(index) ?: return
        track("ui2_notif_template_select", template.notificationType)
        // The dialog edits copies in editTitle and editMessage. The templates list is untouched
        // until a save succeeds.
        _uiState.update {
            it.copy(
                selectedTemplateIndex = index,
                showEditDialog = true,
                editTitle = template.title,
                editMessage = template.message
            )
        }
    }

    /**
     * Only hides the dialog. The selected index and edit text remain, and are overwritten on the
     * next selection.
     */
    private fun onDismissDialog() {
        _uiState.update { it.copy(showEditDialog = false) }
    }

    private fun onTitleChange(newTitle: String) {
        _uiState.update { it.copy(editTitle = newTitle) }
    }

    private fun onMessageChange(newMessage: String) {
        _uiState.update { it.copy(editMessage = newMessage) }
    }

    private fun saveTemplate() {
        // The index and edit text are read here, before the coroutine starts. The request and the
        // later list update therefore use these values, even if the fields change while the
        // request is in flight.
        val index = uiState.value.selectedTemplateIndex
        val template = uiState.value.templates.getOrNull(index) ?: return
        val title = uiState.value.editTitle
        val message = uiState.value.editMessage

        track("ui2_notif_template_save", template.notificationType)

        // Each save launches its own collection, so repeated taps can send overlapping requests.
        // collectLatest cancels an unfinished handler, for example one suspended in getString,
        // when the flow emits again.
        viewModelScope.launch {
            networkRepository.updateNotificationTemplate(
                type = template.notificationType,
                title = title,
                message = message
            ).collectLatest { status ->
                when (status.status) {
                    Status.LOADING -> {
                        _uiState.update { it.copy(isLoading = true) }
                    }
                    Status.SUCCESS -> {
                        track("ui2_notif_template_save_done", template.notificationType)
                        _uiState.update { it.copy(isLoading = false, showEditDialog = false) }
                        val toastData = ToastData(
                            message = getString(Res.string.settings_template_updated),
                            type = ToastType.Success
                        )
                        Toast.show(toastData)

                        // Cache template locally
                        val currentList = sharePref.notificationTemplates.toMutableList()
                        // Removing every cached entry of this type and then adding one new entry
                        // leaves exactly one cached override per type. loadTemplates depends on
                        // this.
                        currentList.removeAll { it.notificationType == template.notificationType }

                        // Update local state item
                        val updatedTemplates = uiState.value.templates.toMutableList()
                        // Writes to the index captured before the request. This assumes the list
                        // has not been reordered meanwhile, which holds because no other handler
                        // in this class reorders it.
                        updatedTemplates[index] = template.copy(
                            title = title,
                            message = message,
                            edited = true
                        )
                        _uiState.update { it.copy(templates = updatedTemplates) }

                        // Only type, title and message carry real data here. The other fields are
                        // fixed zeros, and the admin id falls back to 0 when SharePref has none.
                        val updatedDto = NotificationTemplateDto(
                            0,
                            sharePref.adminId ?: 0,
                            template.notificationType,
                            title,
                            message,
                            0L
                        )
                        currentList.add(updatedDto)
                        // The whole list is written back, not just the one entry.
                        sharePref.notificationTemplates = currentList
                    }
                    // The dialog stays open and the edit text stays intact, so the user can retry.
                    // A message from the server takes precedence over the localized fallback.
                    Status.FAILURE -> {
                        track("ui2_notif_template_save_failed", template.notificationType)
                        _uiState.update { it.copy(isLoading = false) }
                        val toastData = ToastData(
                            message = status.message ?: getString(Res.string.settings_template_update_failed),
                            type = ToastType.Error
                        )
                        Toast.show(toastData)
                    }
                }
            }
        }
    }

    private fun resetTemplate() {
        val index = uiState.value.selectedTemplateIndex
        val template = uiState.value.templates.getOrNull(index) ?: return

        // Reset uses the template at the current selection. This depends on onSelectTemplate
        // having run first.
        track("ui2_notif_template_reset", template.notificationType)

        viewModelScope.launch {
            networkRepository.resetNotificationTemplate(
                type = template.notificationType
            ).collectLatest { status ->
                when (status.status) {
                    Status.LOADING -> {
                        _uiState.update { it.copy(isLoading = true) }
                    }
                    Status.SUCCESS -> {
                        track("ui2_notif_template_reset_done", template.notificationType)
                        _uiState.update { it.copy(isLoading = false, showEditDialog = false) }
                        val toastData = ToastData(
                            message = getString(Res.string.settings_template_reset_done),
                            type = ToastType.Success
                        )
                        Toast.show(toastData)

                        // Restore default and clear from local cache
                        val defaultTemplate = defaultTemplates.find { it.notificationType == template.notificationType }
                        if (defaultTemplate != null) {
                            val updatedTemplates = uiState.value.templates.toMutableList()
                            // The list entry becomes the default object exactly as declared, so
                            // none of the earlier edited text or flag carries over.
                            updatedTemplates[index] = defaultTemplate
                            _uiState.update { it.copy(templates = updatedTemplates) }

                            // Remove from SharePref
                            val currentList = sharePref.notificationTemplates.toMutableList()
                            // Removing the cached override stops the next loadTemplates from
                            // re-applying the old text after a restart.
                            currentList.removeAll { it.notificationType == template.notificationType }
                            sharePref.notificationTemplates = currentList
                        }
                    }
                    // Mirrors the save failure path: loading stops, the dialog stays open, and the
                    // server message is preferred when present.
                    Status.FAILURE -> {
                        track("ui2_notif_template_reset_failed", template.notificationType)
                        _uiState.update { it.copy(isLoading = false) }
                        val toastData = ToastData(
                            message = status.message ?: getString(Res.string.settings_template_reset_failed),
                            type = ToastType.Error
                        )
                        Toast.show(toastData)
                    }
                }
            }
        }
    }
}
