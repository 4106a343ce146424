/*
 * Turns edits and actions on the student form into updates of the view model's shared `_uiState`;
 * the view model does storage, upload, lookups and tracking. Most setters copy the state with the
 * new value and clear that field's error flag, so a corrected field stops showing as invalid.
 * `save` checks a snapshot of the state and either writes back error flags with a `fixCount`, or
 * marks saving and sends the data down the edit path or the create path, depending on
 * `viewModel.original`.
 */
package ui.student.add

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.Gender
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonElement
import navigation.Navigator
import ui.kit.KitFormRules

class AddStudentInterActorImpl(
    private val viewModel: AddStudentViewModel
) : AddStudentInterActor {

    override val navigator: Navigator = viewModel.navigator

    override fun setName(v: String) { viewModel.engageTask(viewModel.task); viewModel._uiState.update { it.copy(name = v, nameError = false) } }
    override fun setPhone(v: String) {
        viewModel.engageTask(viewModel.task)
        val digits = KitFormRules.phoneInput(v)
        // `samePhoneAs` is worked out from the filtered digits, so it matches the stored phone,
        // not the raw typed text.
        viewModel._uiState.update { it.copy(phone = digits, phoneError = false, samePhoneAs = viewModel.samePhone(digits)) }
    }
    override fun setSameWhatsApp(same: Boolean) { viewModel._uiState.update { it.copy(sameWhatsApp = same, whatsAppError = false) } }
    /**
     * Keeps digits and '+', as long as the phone field allows.
     */
    override fun setWhatsApp(v: String) { viewModel._uiState.update { it.copy(whatsApp = KitFormRules.phoneInput(v), whatsAppError = false) } }
    override fun setFather(v: String) { viewModel._uiState.update { it.copy(father = v) } }
    override fun setGender(g: Gender) { viewModel._uiState.update { it.copy(gender = g) } }
    /**
     * The PIN is cut to 12 characters, but its format is only checked in `save`.
     */
    override fun setPin(v: String) { viewModel._uiState.update { it.copy(pin = v.take(12), pinError = false) } }
    override fun toggleMore() { viewModel._uiState.update { it.copy(showMore = !it.showMore) } }
    override fun setMother(v: String) { viewModel._uiState.update { it.copy(mother = v) } }
    override fun showDobPicker(show: Boolean) { viewModel._uiState.update { it.copy(pickingDob = show) } }
    override fun setDob(d: LocalDate) { viewModel._uiState.update { it.copy(dob = d, pickingDob = false) } }
    override fun setSchool(v: String) { viewModel._uiState.update { it.copy(school = v) } }
    override fun setStandard(v: String) { viewModel._uiState.update { it.copy(standard = v) } }
    /**
     * Only digits are kept, at most six: "12a345678" becomes "123456".
     */
    override fun setRoll(v: String) { viewModel._uiState.update { it.copy(roll = v.filter { c -> c.isDigit() }.take(6)) } }
    override fun setAddress(v: String) { viewModel._uiState.update { it.copy(address = v) } }
    /**
     * Digits and spaces are kept up to 14 characters, which is exactly the length of a grouped
     * value like "1234 5678 9012".
     */
    override fun setAadhaar(v: String) { viewModel._uiState.update { it.copy(aadhaar = v.filter { c -> c.isDigit() || c == ' ' }.take(14)) } }
    override fun setCaste(v: String) { viewModel._uiState.update { it.copy(caste = v) } }

    /**
     * A null value removes the key instead of storing null, and the key's error is cleared in both
     * cases.
     */
    override fun setCustomField(key: String, value: JsonElement?) {
        viewModel._uiState.update {
            it.copy(
                customFieldValues = if (value == null) it.customFieldValues - key else it.customFieldValues + (key to value),
                customFieldErrors = it.customFieldErrors - key,
            )
        }
    }

    /**
     * The `uploadingPhoto` flag is set before the upload is launched, and `save` refuses to run
     * while it is true.
     */
    override fun uploadPhoto(bytes: ByteArray) {
        if (viewModel.currentState.canAdd.not()) return
        viewModel._uiState.update { it.copy(uploadingPhoto = true) }
        viewModel.viewModelScope.launch { viewModel.uploadStudentPhoto(bytes) }
    }

    override fun fillFromSibling() {
        // The sibling is looked up by the phone currently in the state; if there is none, nothing
        // changes and nothing is tracked.
        val sib = viewModel.sibling(viewModel.currentState.phone) ?: return
        viewModel.track("ui2_add_student_fill_sibling")
        viewModel._uiState.update { s ->
            s.copy(
                // The sibling's details win; blank ones keep what is already entered
                father = sib.father.ifBlank { s.father },
                mother = sib.mother?.takeIf { it.isNotBlank() } ?: s.mother,
                address = sib.address?.takeIf { it.isNotBlank() } ?: s.address,
                showMore = s.showMore || sib.mother.isNullOrBlank().not() || sib.address.isNullOrBlank().not(),
            )
        }
    }

    /**
     * Does nothing unless the form can add, is loaded, is not saving or uploading, and
     * `planFullAt` is null.
     */
    override fun save() {
        viewModel.currentState.takeIf {
            it.canAdd.and(!it.isSaving and !it.uploadingPhoto and (it.planFullAt == null) and it.isLoaded)
        }?.let { s ->
            val whatsApp = if (s.sameWhatsApp) s.phone else s.whatsApp
            val was = viewModel.original
            // When editing, an unchanged stored value passes even if it fails the format rules
            val errors = s.copy(
                nameError = s.name.trim().length < 2,
                phoneError = KitFormRules.phoneOk(s.phone).not() and (s.phone.trim() == was?.mobileT).not(),
                whatsAppError = s.sameWhatsApp.not() and KitFormRules.phoneOk(s.whatsApp).not() and (s.whatsApp.trim() == was?.mobileW).not(),
                pinError = KitFormRules.pinOk(s.pin).not() and (s.pin.trim() == was?.password).not(),
                customFieldErrors = viewModel.customFieldErrors(s),
            )
            // The four field flags are counted along with each custom-field error: a short name
            // plus two custom errors gives 3.
            val count = listOf(errors.nameError, errors.phoneError, errors.whatsAppError, errors.pinError).count { it } + errors.customFieldErrors.size
            if (count > 0) {
                // The state is replaced by the checked snapshot, keeping only the live `showMore`,
                // so a toggle made meanwhile survives.
                viewModel._uiState.update { cur: AddStudentUiState -> errors.copy(showMore = cur.showMore, fixCount = count) }
            } else {
                viewModel._uiState.update { it.copy(fixCount = 0, customFieldErrors = emptyMap()) }
                viewModel._uiState.update { it.copy(isSaving = true, saveFailed = null) }
                viewModel.taskSaving(viewModel.task)
                // A non-null `original` means an existing student is being edited, which goes to
                // `saveEdit`. Otherwise the form style is tracked and `saveStudent` is launched
                // with this interactor.
                was?.let {
                    viewModel.saveEdit(it, s, whatsApp)
                } ?: run {
                    viewModel.track("ui2_add_student", if (s.showMore) "more" else "short")
                    viewModel.viewModelScope.launch { viewModel.saveStudent(s, whatsApp, this@AddStudentInterActorImpl) }
                }
            }
        }
    }
}
