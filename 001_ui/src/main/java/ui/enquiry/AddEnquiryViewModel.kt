/*
 * Backs the screen for adding a new enquiry or editing an existing one. The screen calls the
 * interactor's setters, which write into the shared UI state; save() then checks that state, sends
 * it to the network repository and either leaves the screen or shows the failure message. When the
 * saved-state bundle carries an enquiry id, init loads that enquiry into the state and puts the
 * screen in edit mode. Only new enquiries are reported through the UserTask lifecycle: start,
 * saving, then finished or failed.
 */
package ui.enquiry

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.domain.model.Enquiry
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson

import repository.NetworkRepository
import repository.UserTask

import ui.enquiry.repository.EnquiryRepository

import utils.BaseViewModel
import utils.SharePref
import utils.extractNullableInt
import utils.newLocalDate

/**
 * The canAdd permission is read from preferences once, at construction, so a change to it later is
 * not picked up.
 */
class AddEnquiryViewModel(
    bundle: SavedState?,
    private val enquiryRepository: EnquiryRepository,
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<AddEnquiryUiState>(AddEnquiryUiState(canAdd = sharePref.canEditEnquiries())) {

    /**
     * Single entry point for screen events; each setter copies the current UI state with one field
     * changed.
     */
    val interActor: AddEnquiryInterActor = object : AddEnquiryInterActor {
        override val navigator: Navigator = this@AddEnquiryViewModel.navigator

        // Editing the name or phone also clears that field's error flag, so a red field resets as
        // soon as the user types in it.
        override fun setName(v: String) {
            engageTask(UserTask.AddEnquiry)
            _uiState.update { it.copy(name = v, nameError = false) }
        }

        override fun setPhone(v: String) {
            engageTask(UserTask.AddEnquiry)
            _uiState.update {
                // Only digits and '+' are kept, capped at 16 characters to match the longest
                // number the save check accepts; "+91 98-765" becomes "+9198765".
                it.copy(phone = v.filter { ch -> ch.isDigit() || ch == '+' }.take(16), phoneError = false)
            }
        }

        override fun setTopic(v: String) { _uiState.update { it.copy(topic = v) } }
        override fun setEmail(v: String) { _uiState.update { it.copy(email = v.trim()) } }
        override fun setAddress(v: String) { _uiState.update { it.copy(address = v) } }
        override fun toggleMore() { _uiState.update { it.copy(moreOpen = !it.moreOpen) } }
        override fun pickEnquiryDate(show: Boolean) { _uiState.update { it.copy(pickingEnquiryDate = show) } }
        // Future dates are clamped to today, so picking tomorrow stores today's date; past dates
        // are kept as picked.
        override fun setEnquiryDate(date: LocalDate) = _uiState.update {
            it.copy(enquiryDate = minOf(date, newLocalDate()), pickingEnquiryDate = false)
        }
        override fun showDatePicker(show: Boolean) { _uiState.update { it.copy(pickingDate = show) } }
        override fun setFollowUp(date: LocalDate) { _uiState.update { it.copy(followUp = date, pickingDate = false) } }

        override fun save() {
            val s = currentState
            // Returns silently without permission or while a save is still running, which prevents
            // a double tap from sending two upserts.
            if (!s.canAdd || s.isSaving) return
            // Leading and trailing spaces are ignored, so "  A " has length 1 and fails.
            val nameError = s.name.trim().length < 2
            // An unchanged number of the edited enquiry is accepted even if it does not match the pattern
            val phoneError = !s.phone.trim().matches(Regex("^[+]?[0-9]{10,15}\$")) && s.phone.trim() != s.editing?.studentNumber?.trim()
            if (nameError || phoneError) {
                _uiState.update { it.copy(nameError = nameError, phoneError = phoneError) }
                return
            }
            // isSaving is cleared again only on failure; on success the screen is left while still
            // in the saving state.
            _uiState.update { it.copy(isSaving = true, saveFailed = null) }
            track(if (s.editing != null) "ui2_edit_enquiry" else "ui2_add_enquiry")
            if (s.editing == null) taskSaving(UserTask.AddEnquiry)
            viewModelScope.launch {
                // Waits for the first emission that is not LOADING, so result is either success or
                // error.
                val result = networkRepository.upsert(Enquiry(
                    enquiryId = s.editing?.enquiryId,
                    studentName = s.name.trim(),
                    studentNumber = s.phone.trim(),
                    enquiryStatus = s.editing?.enquiryStatus ?: ActiveCloseStatus.Active,
                    studentAddress = s.address.trim().ifEmpty { null },
                    topic = s.topic.trim(),
                    email = s.email.trim().ifEmpty { null },
                    dateOfEnquiry = s.enquiryDate,
                    followUpDate = s.followUp
                )).first { it.status != Status.LOADING }
                // Edits skip task tracking and just go back on success.
                if (s.editing != null) {
                    if (result.status == Status.SUCCESS) {
                        backPress()
                    } else {
                        _uiState.update { it.copy(isSaving = false, saveFailed = result.message ?: "") }
                    }
                    return@launch
                }
                val newId = result.data?.id
                track(if (result.status == Status.SUCCESS) "ui2_add_enquiry_done" else "ui2_add_enquiry_failed")
                if (result.status == Status.SUCCESS) {
                    // The reference joins "q" to the new id, so id 42 gives "q42".
                    finishTask(UserTask.AddEnquiry, 1, ref = newId?.let { "q$it" })
                } else {
                    taskFailed(UserTask.AddEnquiry)
                }
                // A success without a returned id is treated like a failure, and the screen shows
                // an empty error message.
                if (result.status == Status.SUCCESS && newId != null) {
                    navigateToAndClear(AppScreens.EnquiryScreen.route, newId.toNavigationJson("enquiryId"))
                } else {
                    _uiState.update { it.copy(isSaving = false, saveFailed = result.message ?: "") }
                }
            }
        }
    }

    init {
        // The presence of enquiryId in the bundle is what selects edit mode over add mode.
        val editId = bundle.extractNullableInt("enquiryId")
        analyticsService.setCurrentScreen(if (editId != null) "ui2_edit_enquiry" else "ui2_add_enquiry")
        if (editId == null) startTask(UserTask.AddEnquiry)
        if (editId != null) viewModelScope.launch {
            // Suspends until the repository emits a non-null enquiry, then fills the form from it
            // once.
            enquiryRepository.getEnquiryDetails(editId).first { it != null }?.let { e ->
                _uiState.update {
                    it.copy(
                        editing = e,
                        name = e.studentName,
                        phone = e.studentNumber,
                        topic = e.topic.orEmpty(),
                        followUp = e.followUpDate,
                        email = e.email.orEmpty(),
                        address = e.studentAddress.orEmpty(),
                        enquiryDate = e.dateOfEnquiry,
                        moreOpen = !e.email.isNullOrBlank() || !e.studentAddress.isNullOrBlank()
                    )
                }
            }
        }
    }
}
