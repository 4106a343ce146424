/*
 * Drives the enquiry detail screen. The constructor seeds the UI state with the enquiry id from
 * the saved bundle and with permission flags from SharePref. `init` keeps the enquiry and its
 * notes in state by collecting two repository flows in parallel. `interActor` receives the
 * screen's events: each handler reads `currentState`, checks `canEdit` or `canDelete`, and updates
 * `_uiState`. Network writes wait for the first non-LOADING emission and then close the note
 * sheet, navigate back or show an error toast.
 */
package ui.enquiry

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.EnquiryNote
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.makeCall
import platform.sendMessage
import platform.LorrizaMessage
import repository.NetworkRepository
import repository.UserTask
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.att_delete_failed
import lorriza.composeapp.generated.resources.ftab_expense_failed
import ui.enquiry.repository.EnquiryRepository
import utils.BaseViewModel
import utils.SharePref
import utils.extractInt

class EnquiryViewModel(
    bundle: SavedState?,
    private val enquiryRepository: EnquiryRepository,
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<EnquiryUiState>(
    EnquiryUiState(
        enquiryId = extractInt(bundle, "enquiryId"),
        canEdit = sharePref.canEditEnquiries(),
        canDelete = sharePref.canDeleteEnquiries(),
        canAddStudent = sharePref.isAdmin || sharePref.currentUser.permissions.add.student,
    )
) {
    /**
     * Read from the same bundle key as the initial state; used for every repository call and for
     * navigation.
     */
    private val enquiryId = extractInt(bundle, "enquiryId")

    init {
        analyticsService.setCurrentScreen("ui2_enquiry")
        viewModelScope.launch {
            // Each flow runs in its own child coroutine, because `collect` never returns while its
            // flow is live and would block a second collect placed after it.
            launch {
                enquiryRepository.getEnquiryDetails(enquiryId).collect { enquiry ->
                    _uiState.update { it.copy(enquiry = enquiry) }
                }
            }
            // Notes are stored newest `noteDate` first, so each emission is re-sorted before it
            // reaches state.
            launch {
                enquiryRepository.collectEnquiryNoteList(enquiryId).collect { notes ->
                    _uiState.update { it.copy(notes = notes.sortedByDescending { note -> note.noteDate }) }
                }
            }
        }
    }

    val interActor = object : EnquiryInterActor {
        override val navigator = this@EnquiryViewModel.navigator

        override fun call(number: String) = makeCall(number)
        // `whatsApp` and `sms` differ only in the boolean passed to `sendMessage`; both send an
        // empty message body to the number.
        override fun whatsApp(number: String) = sendMessage(
            LorrizaMessage(number, ""), true,
            sharePref.whatsAppType,
        )

        override fun sms(number: String) = sendMessage(
            LorrizaMessage(number, ""), false,
            sharePref.whatsAppType,
        )

        override fun editDetails() {
            // Repeats the permission check in the view model, so a call that gets past the UI
            // still does nothing without `canEdit`.
            if (!currentState.canEdit) return
            track("ui2_enquiry_edit")
            navigateTo(AppScreens.AddEnquiryScreen.route, enquiryId.toNavigationJson("enquiryId"))
        }

        // The dialog only opens when the user may delete; `show = true` without `canDelete` leaves
        // `askDelete` false.
        override fun askDelete(show: Boolean) =
            _uiState.update { it.copy(askDelete = show && it.canDelete) }

        override fun deleteEnquiry() {
            if (!currentState.canDelete) return
            track("ui2_enquiry_delete")
            // The confirmation closes before the request, so the dialog is not shown while the
            // request is pending.
            _uiState.update { it.copy(askDelete = false) }
            viewModelScope.launch {
                // `first` suspends until a SUCCESS or failure status arrives. On success the
                // screen is popped, because the enquiry it shows was deleted.
                val result = networkRepository.deleteEnquiry(enquiryId)
                    .first { it.status != Status.LOADING }
                if (result.status == Status.SUCCESS) backPress()
                else Toast.show(ToastData(getString(Res.string.att_delete_failed), ToastType.Error))
            }
        }

        // A null `note` closes the edit sheet.
        override fun openNote(note: EnquiryNote?) {
            // Opening a note needs edit or delete permission, while closing with null is always
            // allowed.
            if (note != null && !currentState.canEdit && !currentState.canDelete) return
            _uiState.update { it.copy(noteEdit = note?.let { n -> NoteEdit(n) }) }
        }

        // If no note is open, `noteEdit` stays null and the change is skipped. A save or delete
        // that finishes after the sheet closed therefore cannot reopen it.
        fun editNote(change: (NoteEdit) -> NoteEdit) =
            _uiState.update { it.copy(noteEdit = it.noteEdit?.let(change)) }

        override fun setNoteEditText(text: String) = editNote { it.copy(text = text) }
        override fun pickNoteEditDate(show: Boolean) = editNote { it.copy(pickingDate = show) }

        // A note can't be dated in the future.
        override fun setNoteEditDate(date: LocalDate) =
            editNote { it.copy(date = minOf(date, currentState.today), pickingDate = false) }

        override fun saveNoteEdit() {
            val edit = currentState.noteEdit ?: return
            // The `saving` flag rejects a second tap while a save is in flight, and blank text is
            // never sent.
            if (!currentState.canEdit || edit.saving || edit.text.isBlank()) return
            track("ui2_enquiry_note_edit")
            editNote { it.copy(saving = true) }
            viewModelScope.launch {
                // Copying `edit.note` keeps its id, so the upsert targets the existing note, with
                // trimmed text and the picked date.
                val result = networkRepository.upsert(edit.note.copy(note = edit.text.trim(), noteDate = edit.date))
                    .first { it.status != Status.LOADING }
                if (result.status == Status.SUCCESS) {
                    _uiState.update { it.copy(noteEdit = null) }
                } else {
                    // On failure the sheet stays open with the user's text and is unlocked so they
                    // can retry.
                    editNote { it.copy(saving = false) }
                    Toast.show(ToastData(getString(Res.string.ftab_expense_failed), ToastType.Error))
                }
            }
        }

        override fun askDeleteNote(show: Boolean) =
            editNote { it.copy(askDelete = show && currentState.canDelete) }

        override fun deleteNote() {
            // A note with a null `enquiryNoteId` makes this return before any request is sent.
            val id = currentState.noteEdit?.note?.enquiryNoteId ?: return
            if (!currentState.canDelete) return
            track("ui2_enquiry_note_delete")
            // The confirmation is hidden and the sheet is locked with `saving` until the delete
            // resolves.
            editNote { it.copy(askDelete = false, saving = true) }
            viewModelScope.launch {
                val result = networkRepository.deleteEnquiryNote(id).first { it.status != Status.LOADING }
                if (result.status == Status.SUCCESS) {
                    _uiState.update { it.copy(noteEdit = null) }
                } else {
                    editNote { it.copy(saving = false) }
                    Toast.show(ToastData(getString(Res.string.att_delete_failed), ToastType.Error))
                }
            }
        }

        override fun setNote(text: String) {
            engageTask(UserTask.EnquiryNote)
            // Typing clears `saved` and `saveFailed`, so a previous save's result stops showing
            // once the draft changes.
            _uiState.update { it.copy(noteText = text, saved = false, saveFailed = false) }
        }

        override fun showFollowUpPicker(show: Boolean) =
            _uiState.update { it.copy(pickingFollowUp = show) }

        // A follow-up can't be set to a past date — today is the earliest it can land on.
        override fun setFollowUp(date: LocalDate) =
            _uiState.update {
                // For example, a date two days before `today` is stored as `today`, and the picker
                // is closed in the same update.
                it.copy(nextFollowUp = if (date < it.today) it.today else date, pickingFollowUp = false)
            }

        override fun saveNote() {
            val state = currentState
            val enquiry = state.enquiry ?: return
            // These guards use the snapshot taken above. `isSaving` is set before the coroutine
            // starts, so a second tap is rejected.
            if (!state.canEdit || state.isSaving || state.noteText.isBlank()) return
            _uiState.update { it.copy(isSaving = true, saveFailed = false) }
            track("ui2_enquiry_note")
            taskSaving(UserTask.EnquiryNote)
            val text = state.noteText.trim()
            viewModelScope.launch {
                val noteResult = networkRepository.upsert(
                    EnquiryNote(enquiryNoteId = null, note = text, noteDate = state.today, enquiryId = enquiryId)
                ).first { it.status != Status.LOADING }
                // Follow-up moves alongside the note when it actually changed; a failure here doesn't undo the note.
                val followUpMoved = when {
                    noteResult.status != Status.SUCCESS -> false
                    // An unchanged follow-up counts as moved without a request, so `saved` then
                    // depends only on the note succeeding.
                    enquiry.followUpDate == state.nextFollowUp -> true
                    else -> networkRepository
                        .upsert(enquiry.copy(followUpDate = state.nextFollowUp))
                        .first { it.status != Status.LOADING }.status == Status.SUCCESS
                }
                track(if (noteResult.status == Status.SUCCESS) "ui2_enquiry_note_done" else "ui2_enquiry_note_failed")
                // The task is finished with count 1 and the ref "q" followed by the enquiry id, or
                // marked failed.
                if (noteResult.status == Status.SUCCESS) finishTask(UserTask.EnquiryNote, 1, ref = "q$enquiryId")
                else taskFailed(UserTask.EnquiryNote)
                // Keep the note text on failure so it can be retried.
                _uiState.update {
                    // `saved` tracks the follow-up result. If the note succeeds but the follow-up
                    // upsert fails, `saved` and `saveFailed` are both false.
                    it.copy(
                        noteText = if (noteResult.status == Status.SUCCESS) "" else it.noteText,
                        isSaving = false,
                        saved = followUpMoved,
                        saveFailed = noteResult.status != Status.SUCCESS,
                    )
                }
            }
        }

        override fun toggleClosed() {
            val enquiry = currentState.enquiry ?: return
            if (!currentState.canEdit) return
            // `reopened` is true when the enquiry is currently Active; the status then becomes
            // InActive, and any other status becomes Active.
            val reopened = enquiry.enquiryStatus == ActiveCloseStatus.Active
            val newStatus = if (reopened) ActiveCloseStatus.InActive else ActiveCloseStatus.Active
            track("ui2_enquiry_status", newStatus.name)
            viewModelScope.launch {
                // The flow is collected to completion so the upsert runs. Its emissions are
                // ignored, so no toast or state change follows here.
                networkRepository.upsert(enquiry.copy(enquiryStatus = newStatus)).collect {}
            }
        }

        override fun makeStudent() {
            val enquiry = currentState.enquiry ?: return
            track("ui2_enquiry_to_student")
            navigateTo(
                AppScreens.AddStudentScreen.route,
                buildJsonObject {
                    // These keys are passed to the add-student screen as JSON; `enquiryId` is
                    // added only when it is non-null.
                    put("name", JsonPrimitive(enquiry.studentName))
                    put("phone", JsonPrimitive(enquiry.studentNumber))
                    enquiry.enquiryId?.let { put("enquiryId", JsonPrimitive(it)) }
                }.toString(),
            )
        }
    }
}
