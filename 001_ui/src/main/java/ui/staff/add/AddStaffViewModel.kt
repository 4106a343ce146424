package ui.staff.add

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.domain.model.CustomFieldDef
import data.domain.model.FieldType
import data.domain.model.InstituteType
import data.domain.model.Staff

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import navigation.NavigationCommand
import navigation.Navigator

import repository.NetworkRepository

import ui.kit.KitFormRules
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository

import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.adminData
import utils.autoNumberValues
import utils.canAccessStaff
import utils.customFieldDefaults
import utils.extractNullableInt
import utils.staffScope
import utils.validateCustomFieldUniqueness
import utils.validateCustomFields

class AddStaffViewModel(
    bundle: SavedState?,
    internal val networkRepository: NetworkRepository,
    internal val staffRepository: StaffRepository,
    internal val studentRepository: StudentRepository,
    internal val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<AddStaffUiState>(
    AddStaffUiState(
        // A new staff member gets a fresh PIN; an edited one keeps theirs.
        pin = if (extractNullableInt(bundle, "staffId") != null) "" else KitFormRules.newPin(),
        paidLeaveShown = sharePref.featureConfig?.staffPaidLeaveEnabled ?: false,
        paidLeavePer = sharePref.featureConfig?.staffPaidLeavePer ?: "MONTH",
        schoolPaidLeaveDays = sharePref.featureConfig?.staffPaidLeaveDays ?: 0.0,
        schoolPaidLeavePer = sharePref.featureConfig?.staffPaidLeavePer ?: "MONTH",
        isSchool = sharePref.currentUser.adminData?.instituteType == InstituteType.SCHOOL,
        editingId = extractNullableInt(bundle, "staffId"),
        isLoaded = extractNullableInt(bundle, "staffId") == null,
        canAdd = sharePref.isAdmin || sharePref.currentUser.permissions.add.staff
    )
) {

    /**
     * Fixed at construction from the bundle; later state changes do not affect it.
     */
    internal val editingId: Int? = currentState.editingId
    private var others: List<Staff> = emptyList()
    internal var studentPhones: Map<String, String> = emptyMap()
    internal var original: Staff? = null

    val interActor: AddStaffInterActor = AddStaffInterActorImpl(this)

    init {
        analyticsService.setCurrentScreen("ui2_add_staff")
        // Leave the screen when the current user may not access this staff record.
        if (editingId != null && !sharePref.currentUser.canAccessStaff(editingId)) {
            navigator.navigate(NavigationCommand.Back)
        }
        viewModelScope.launch {
            launch {
                // Other staff are needed for duplicate-phone checks and for
                // custom field uniqueness and auto-numbering.
                staffRepository.collectAllStaffWithCustomFields().collect { all ->
                    others = all.filter { editingId == null || it.staffId != editingId }
                    // Auto numbers depend on the other staff's values, so they are recomputed on
                    // every emission.
                    applyCustomFields(currentState.customFieldDefs)
                    updateState { it.copy(samePhoneStaff = sameStaff(it.phone)) }
                }
            }
            launch { StudentPhonesLoader(this@AddStaffViewModel)() }
            launch { CustomFieldsLoader(this@AddStaffViewModel)() }
            if (editingId != null) {
                launch { StaffLoader(this@AddStaffViewModel)() }
            }
        }
    }

    /**
     * Numbers shorter than 10 characters are not matched, so no warning shows while a number is
     * still being typed.
     */
    internal fun sameStaff(phone: String): String? =
        if (phone.length < 10) null
        else others.firstOrNull { it.mobile == phone || it.mobile2 == phone }?.name

    internal fun sameStudent(phone: String): String? =
        if (phone.length < 10) null else studentPhones[phone]

     internal fun customFieldErrors(s: AddStaffUiState): Map<String, String> {
        // With custom fields off, or with no feature config, no custom field ever blocks saving.
        if (sharePref.featureConfig?.customFieldsEnabled != true) return emptyMap()
        // On a key present in both maps, the uniqueness error replaces the validation error.
        return validateCustomFields(s.customFieldDefs, s.customFieldValues) +
            validateCustomFieldUniqueness(s.customFieldDefs, s.customFieldValues, others.map { it.customFields })
    }

    internal fun applyCustomFields(defs: List<CustomFieldDef>) {
        // In edit mode the loaded values are kept. Otherwise defaults and
        // auto numbers are filled in, overlaid by the values already entered,
        // except for auto-sequence fields.
        val values = if (editingId != null) {
            currentState.customFieldValues
        } else {
            val cleared = customFieldDefaults(defs) +
                autoNumberValues(defs, others.map { it.customFields })
            val filtered = currentState.customFieldValues.filterKeys { k ->
                defs.none { it.fieldKey == k && it.fieldType == FieldType.AUTO_SEQUENCE }
            }
            // With map plus, the right side wins on equal keys, so entered values replace
            // defaults. Dropped auto-sequence keys keep the freshly computed number.
            cleared + filtered
        }
        updateState { it.copy(customFieldDefs = defs, customFieldValues = values) }
    }

    /**
     * Adds [newStaffId] to the logged-in staff user's allowed staff list,
     * first in the local [SharePref] and then in the stored remote
     * permission via [StaffRepository.collectStaffPermission] and
     * [NetworkRepository.updatePermission]. The merged list is de-duplicated.
     *
     * Does nothing when the current user is not a staff user, has no staff
     * scope, has no staff id, or no stored permission exists.
     */
    internal suspend fun grantCreatorAccess(newStaffId: Int) {
        val creator = sharePref.currentUser as? User.StaffUser ?: return
        if (creator.staffScope == null) return
        val creatorId = creator.staff.staffId ?: return
        // Example: allowed ids [3, 5] plus 5 gives [3, 5]; with no list yet, plus 7 gives [7].
        val merged = (creator.permissionHolder.allowedStaffIds ?: emptyList())
            .plus(newStaffId).distinct()

        // The local user is updated first, so it keeps the merged list even when no stored
        // permission exists.
        sharePref.currentUser = creator.copy(
            permissionHolder = creator.permissionHolder.copy(allowedStaffIds = merged)
        )

        // Only the first emission is read; a null permission skips the remote update.
        staffRepository.collectStaffPermission(creatorId).first()?.let { perm ->

            networkRepository.updatePermission(creatorId,perm.copy(permissions = perm.permissions.copy(allowedStaffIds = merged)), emptyList(),emptyList()).collect { }
        }
    }


}
