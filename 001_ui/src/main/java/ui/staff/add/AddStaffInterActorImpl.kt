/*
 * Turns each screen input into a new AddStaffUiState on the view model's state flow, usually
 * clearing that field's error flag as it goes. save checks the state flags first, validates every
 * field at once and, if anything fails, writes the error flags and their count back and stops.
 * Otherwise it marks the state as saving and builds a Staff by laying the form over the loaded
 * original, or over a default record when there is none. It then hands that Staff to the view
 * model's save in a coroutine on its scope. Photo upload works the same way: the flag is set
 * before the coroutine starts.
 */
package ui.staff.add

import kotlinx.coroutines.flow.update
import androidx.lifecycle.viewModelScope
import data.domain.model.Staff
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonElement
import navigation.Navigator
import ui.kit.KitFormRules

/**
 * Interactor of the add/edit staff screen.
 * setPhone / setWhatsApp pass input through KitFormRules.phoneInput; sameStaff/sameStudent
 * are recomputed as the user types the phone number.
 */
internal class AddStaffInterActorImpl(private val viewModel: AddStaffViewModel) : AddStaffInterActor {

    override val navigator: Navigator = viewModel.navigator
    override fun backPress() = super.backPress()
    override fun navigateTo(route: String) = super.navigateTo(route)
    override fun navigateTo(route: String, params: String) = super.navigateTo(route, params)
    override fun navigateToAndClear(route: String) = super.navigateToAndClear(route)
    override fun navigateToAndClear(route: String, params: String) = super.navigateToAndClear(route, params)
    override fun navigateToAndClearAll(route: String) = super.navigateToAndClearAll(route)
    override fun navigateToAndClearAll(route: String, params: String) = super.navigateToAndClearAll(route, params)

    /**
     * MutableStateFlow.update applies the transform to the latest value and retries if another
     * update lands first, so setters never overwrite each other's fields.
     */
    private fun update(transform: AddStaffUiState.() -> AddStaffUiState) = viewModel._uiState.update { it.transform() }

    override fun setName(v: String) = update { copy(name = v, nameError = false) }

    override fun setPhone(v: String) {
        val p = KitFormRules.phoneInput(v)
        update { copy(phone = p, phoneError = false, samePhoneStaff = viewModel.sameStaff(p), samePhoneStudent = viewModel.sameStudent(p)) }
    }

    override fun setSameWhatsApp(same: Boolean) = update { copy(sameWhatsApp = same, whatsAppError = false) }

    override fun setWhatsApp(v: String) = update { copy(whatsApp = KitFormRules.phoneInput(v), whatsAppError = false) }

    override fun setGender(g: Gender) = update { copy(gender = g) }

    override fun setRole(v: String) = update { copy(role = v, roleError = false) }

    override fun showDatePicker(show: Boolean) = update { copy(pickingDate = show) }

    override fun setJoined(d: LocalDate) = update { copy(joined = d, pickingDate = false) }

    override fun setSalaryType(t: SalaryType) = update { copy(salaryType = t, salaryTooHigh = false) }

    /**
     * Non-digits are dropped and at most 9 digits kept, e.g. "1,250.75" becomes "125075", so save
     * always parses a whole number.
     */
    override fun setSalary(v: String) = update { copy(salary = v.filter { c -> c.isDigit() }.take(9), salaryTooHigh = false) }

    override fun setPaidLeaveDays(v: String) = update { copy(paidLeaveDays = v.filter { c -> c.isDigit() || c == '.' }.take(5)) }

    /**
     * Any value other than "YEAR" becomes "MONTH".
     */
    override fun setPaidLeavePer(per: String) = update { copy(paidLeavePer = if (per == "YEAR") "YEAR" else "MONTH") }

    override fun setPin(v: String) = update { copy(pin = v.take(12), pinError = false) }

    override fun toggleMore() = update { copy(showMore = !showMore) }

    override fun setQualification(v: String) = update { copy(qualification = v) }

    override fun setAddress(v: String) = update { copy(address = v) }

    /**
     * A null value removes the key rather than storing null; either way that key's error is
     * cleared.
     */
    override fun setCustomField(key: String, value: JsonElement?) = update {
        copy(
            customFieldValues = if (value == null) customFieldValues - key else customFieldValues + (key to value),
            customFieldErrors = customFieldErrors - key,
        )
    }

    override fun uploadPhoto(bytes: ByteArray) {
        // save refuses to run while uploadingPhoto is true, so setting it here blocks saving
        // during the upload.
        if (!viewModel.currentState.canAdd) return
        update { copy(uploadingPhoto = true) }
        viewModel.viewModelScope.launch { viewModel.uploadPhoto(bytes) }
    }

    override fun save() {
        val s = viewModel.currentState
        // isSaving stops a second tap from saving twice; isLoaded keeps save from running before
        // the form holds loaded data.
        if (!s.canAdd || s.isSaving || s.uploadingPhoto || !s.isLoaded) return
        val was = viewModel.original
        // Phone, WhatsApp and PIN pass if the rule accepts them or they still equal the stored
        // value after trim. An existing record can keep a stored value that fails the rule. For a
        // new record, was is null, so only the rule decides.
        val checked = s.copy(
            nameError = s.name.trim().length < 2,
            phoneError = !KitFormRules.phoneOk(s.phone) && s.phone.trim() != was?.mobile,
            whatsAppError = !s.sameWhatsApp && !KitFormRules.phoneOk(s.whatsApp) && s.whatsApp.trim() != was?.mobile2,
            roleError = s.role.isBlank(),
            pinError = !KitFormRules.pinOk(s.pin) && s.pin.trim() != was?.password,
            salaryTooHigh = KitFormRules.salaryTooHigh(s.salaryType, s.salary.toDoubleOrNull() ?: 0.0),
            customFieldErrors = viewModel.customFieldErrors(s),
        )
        // E.g. name and role failing plus two custom-field errors gives 4, stored as fixCount.
        val errors = listOf(checked.nameError, checked.phoneError, checked.whatsAppError, checked.roleError,
            checked.pinError, checked.salaryTooHigh).count { it } + checked.customFieldErrors.size
        if (errors > 0) {
            // The whole checked copy is written, so flags from an earlier attempt that now pass
            // are cleared too.
            update { checked.copy(fixCount = errors) }
            return
        }
        update { copy(fixCount = 0, customFieldErrors = emptyMap(), isSaving = true, saveFailed = null) }

        val whatsApp = if (s.sameWhatsApp) s.phone else s.whatsApp
        // Fields the form does not set keep the original's values. A new record starts as Active
        // with startDate from joined, and an unparsable salary becomes 0.0.
        val st = (was ?: Staff(
            null, "", null, "", "", null, Gender.Male, null, SalaryType.Monthly, 0.0,
            s.joined, null, null, ActiveCloseStatus.Active, "", 0L,
        )).copy(
            name = s.name.trim(),
            pic = s.pic,
            mobile = s.phone.trim(),
            mobile2 = whatsApp.trim(),
            address = s.address.trim(),
            gender = s.gender,
            position = s.role.trim(),
            salaryType = s.salaryType,
            salary = s.salary.toDoubleOrNull() ?: 0.0,
            startDate = s.joined,
            qualification = s.qualification.trim(),
            password = s.pin.trim(),
            customFields = s.customFieldValues,
            lastModified = Clock.System.now().epochSeconds,
        )
        // Paid leave days are snapped to half days within 0..366
        val staff = if (!s.paidLeaveShown) st else {
            // E.g. "2.3" gives 4.6, rounds to 5, then 2.5; "400" is capped at 366. An unparsable
            // entry gives null, and paidLeavePer is then null as well.
            val own = s.paidLeaveDays.toDoubleOrNull()?.let { v ->
                ((kotlin.math.round(v * 2) / 2.0).coerceIn(0.0, 366.0))
            }
            st.copy(paidLeaveDays = own, paidLeavePer = if (own == null) null else s.paidLeavePer)
        }
        viewModel.track(if (was != null) "ui2_edit_staff" else "ui2_add_staff")
        // The coroutine runs on viewModelScope, so it is cancelled if the view model is cleared.
        viewModel.viewModelScope.launch { viewModel.save(staff, was, this@AddStaffInterActorImpl) }
    }
}
