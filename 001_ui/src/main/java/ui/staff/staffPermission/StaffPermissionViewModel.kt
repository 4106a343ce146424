/*
 * Backs the screen where an editor sets one staff member's permissions, allowed batches and the
 * staff that member may reach. The load step fills the UI state from the repositories: batches,
 * the edited staff's current batch ids, and the stored permission combined with the staff list.
 * The interactor then changes only that UI state, and every permission change passes through one
 * clamping step bounded by what the editor may grant. Saving compares the batches against the
 * loaded baseline and adds back any stored staff ids the editor cannot see. It sends the result
 * through the network repository, moves the saved baselines to the current values and navigates
 * back.
 */
package ui.staff.staffPermission

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.localDb.entity.StaffPermissionEntity
import data.domain.model.PermissionHolder
import data.network.Status
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.perm_saved
import ui.batch.repository.BatchRepository
import ui.staff.repository.StaffRepository
import ui.staff.staffPermission.model.Access
import ui.staff.staffPermission.model.PermissionPreset
import ui.staff.staffPermission.model.PermissionRules
import ui.staff.staffPermission.model.PermissionType
import ui.staff.staffPermission.model.clampedTo
import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.canAccessStaff
import utils.extractNullableInt
import utils.staffScope
import utils.inStaffScope

class StaffPermissionViewModel(
    bundle: SavedState?,
    private val batchRepository: BatchRepository,
    private val networkRepository: NetworkRepository,
    private val staffRepository: StaffRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<StaffPermissionUiState>(StaffPermissionUiState()) {
    /**
     * This is null when the bundle has no usable staffId, and init then navigates back instead of
     * loading.
     */
    private val staffId = bundle.extractNullableInt("staffId")

    /**
     * The user is read once at construction, so a change of user later does not reach this screen.
     */
    private val editor = sharePref.currentUser
    private val isOwner = editor is User.AdminUser
    /**
     * Only a staff editor with a non-null staffScope gets a grantable bound; owners and unscoped
     * staff pass null to clampedTo.
     */
    private val grantable = if (editor is User.StaffUser && editor.staffScope != null) editor.permissionHolder else null

    /**
     * It is rewritten on every emission of the permission collector in load and read only when
     * saving.
     */
    private var hiddenAllowedStaffIds: List<Int> = emptyList()

    val interActor: StaffPermissionInterActor = object : StaffPermissionInterActor {
        override fun backPress() {
            val state = currentState
            // While a save is running, back leaves at once without asking, because the
            // unsaved-changes prompt is skipped.
            if (state.changed && !state.isSaving) {
                _uiState.update { it.copy(askLeave = true) }
            } else {
                navigator.navigate(NavigationCommand.Back)
            }
        }

        override fun leaveWithoutSaving() {
            _uiState.update { it.copy(askLeave = false) }
            navigator.navigate(NavigationCommand.Back)
        }

        override fun dismissLeave() {
            _uiState.update { it.copy(askLeave = false) }
        }

        override fun toggleAccess(featureKey: String, access: Access) {
            // An unknown feature key is ignored, so the state stays unchanged.
            val feature = PermissionRules.features.firstOrNull { it.key == featureKey } ?: return
            // The toggled result goes through updatePermission, so the grantable clamp applies
            // here as well.
            val next = PermissionRules.toggle(currentState.permission.permissions, feature, access)
            updatePermission(next)
        }

        override fun applyPreset(preset: PermissionPreset) {
            track("staff_permission_preset", preset.name)
            // The preset name is passed to track first, and the preset result is then clamped like
            // any manual edit.
            val next = PermissionRules.preset(currentState.permission.permissions, preset)
            updatePermission(next)
        }

        override fun updatePermissionType(type: PermissionType) {
            _uiState.update { it.copy(selectedPermissionType = type) }
        }

        // This flips one id, for example [1, 2] with 2 gives [1], and with 3 gives [1, 2, 3].
        override fun onBatchSelected(batchId: Int) {
            _uiState.update {
                val allowedBatchIds = it.allowedBatchIds.toMutableList()
                if (allowedBatchIds.contains(batchId)) {
                    allowedBatchIds.remove(batchId)
                } else {
                    allowedBatchIds.add(batchId)
                }
                it.copy(allowedBatchIds = allowedBatchIds)
            }
        }

        // For example, with allowed [1] and batch [1, 2], the first call gives [1, 2] and a second
        // call removes both, giving [].
        override fun onAllBatchSelected(batch: List<Int>) {
            _uiState.update {
                val allowedBatchIds = it.allowedBatchIds.toMutableList()
                // This toggles the whole group. If every id is already allowed, all are removed;
                // otherwise the ids not yet allowed are added.
                if (it.allowedBatchIds.containsAll(batch)) {
                    allowedBatchIds.removeAll(batch)
                } else {
                    allowedBatchIds.addAll(batch.filterNot { id -> id in allowedBatchIds })
                }
                it.copy(allowedBatchIds = allowedBatchIds)
            }
        }

        override fun updatePermission(staffPermissionHolder: PermissionHolder) {
            // Clamp every write against what the editor is allowed to grant.
            _uiState.update {
                val current = it.permission.permissions
                // clampedTo gets the current permissions, the proposed ones and grantable, and its
                // result replaces only the permissions inside the stored entity.
                it.copy(permission = it.permission.copy(permissions = current.clampedTo(staffPermissionHolder, grantable)))
            }
        }

        override fun toggleFullAccess() {
            // Non-owners cannot flip this, and savePermissions also keeps the stored fullAccess
            // for them.
            if (!isOwner) return
            _uiState.update { it.copy(fullAccess = !it.fullAccess) }
        }

        override fun onStaffSelected(staffId: Int) {
            _uiState.update {
                it.copy(
                    allowedStaffIds = if (it.allowedStaffIds.contains(staffId)) it.allowedStaffIds - staffId else it.allowedStaffIds + staffId,
                )
            }
        }

        // For example, with allowed [2] and staffIds [2, 3], the first call gives [2, 3] and the
        // second gives [].
        override fun onAllStaffSelected(staffIds: List<Int>) {
            _uiState.update {
                it.copy(
                    allowedStaffIds = if (it.allowedStaffIds.containsAll(staffIds)) {
                        it.allowedStaffIds - staffIds.toSet()
                    } else {
                        (it.allowedStaffIds + staffIds).distinct()
                    },
                )
            }
        }

        // The own record is always in the staff member's scope, so there is nothing to toggle.
        override fun toggleMeAllowed() = Unit

        override fun savePermissions() {
            // A second tap while a request is running is dropped, which avoids duplicate network
            // calls.
            if (currentState.isSaving) return
            // askLeave is cleared so that saving from the leave prompt also closes it.
            _uiState.update { it.copy(isSaving = true, saveError = null, askLeave = false) }
            viewModelScope.launch {
                // The request uses a snapshot of the state taken when the coroutine starts, and
                // later edits do not join it.
                val state = uiState.value
                val allowedBatchIds = state.allowedBatchIds.toSet()
                val oldAllowedBatchIds = state.oldAllowedBatchIds.toSet()
                // For example, with old {1, 2} and current {2, 3}, the new list is [3] and the
                // removed list is [1].
                val newBatchAssignedIds = (allowedBatchIds - oldAllowedBatchIds).toList()
                val removedBatches = (oldAllowedBatchIds - allowedBatchIds).toList()

                val stored = state.permission.permissions
                val nextPermissions = stored.copy(
                    fullAccess = if (isOwner) state.fullAccess else stored.fullAccess,
                    // Keep previously-stored ids that aren't visible to this editor so re-saving
                    // doesn't erase them.
                    allowedStaffIds = (hiddenAllowedStaffIds + state.allowedStaffIds).distinct(),
                )
                // The returned flow is collected until it completes, and each status it emits is
                // handled below.
                networkRepository.updatePermission(
                    staffId ?: 0,
                    state.permission.copy(permissions = nextPermissions),
                    newBatchAssignedIds,
                    removedBatches,
                ).collect { dataState ->
                    when (dataState.status) {
                        Status.SUCCESS -> {
                            // The saved baselines are set from the state at success time, while
                            // the toast uses the snapshot's staffName.
                            _uiState.update {
                                it.copy(
                                    oldAllowedBatchIds = it.allowedBatchIds,
                                    savedPermissions = it.permission.permissions,
                                    savedFullAccess = it.fullAccess,
                                    savedAllowedStaffIds = it.allowedStaffIds,
                                    isSaving = false,
                                )
                            }
                            Toast.show(ToastData(getString(Res.string.perm_saved, state.staffName), ToastType.Success))
                            navigator.navigate(NavigationCommand.Back)
                        }
                        Status.FAILURE -> {
                            _uiState.update {
                                // isSaving is cleared so the user can retry, and a missing message
                                // becomes an empty string.
                                it.copy(isSaving = false, saveError = dataState.message ?: "")
                            }
                        }
                        // isSaving is already true, so loading emissions need no handling.
                        Status.LOADING -> Unit
                    }
                }
            }
        }
    }

    init {
        // Without a staff id or access to that staff, go back.
        if (staffId == null || !editor.canAccessStaff(staffId)) {
            navigator.navigate(NavigationCommand.Back)
        } else {
            // load runs only after the access check passes.
            load(staffId)
        }
    }

    // Skipped when the staff can't be reached, so the state then keeps its defaults.
    private fun load(staffId: Int) {
        // These fields do not depend on any flow, so they are set before the collectors start.
        _uiState.update {
            it.copy(
                isOwner = isOwner,
                grantable = grantable,
                featureConfig = sharePref.featureConfig,
            )
        }
        // The three child coroutines run at the same time and write separate state fields, except
        // that the third one sets the name and permission.
        viewModelScope.launch {
            launch {
                val editorStaffId = (editor as? User.StaffUser)?.staff?.staffId
                // A scoped staff editor is offered only the batches assigned to that editor, while
                // everyone else gets the full batch list.
                val batchesFlow = if (grantable != null && editorStaffId != null) {
                    batchRepository.collectBatchesListByStaffId(editorStaffId)
                } else {
                    batchRepository.collectBatchesList()
                }
                batchesFlow.collect { batches ->
                    _uiState.update { it.copy(batchList = batches) }
                }
            }
            launch {
                // This reads a single value with first(), not a live flow, and the list holds
                // batch ids.
                val allowedStaffId = batchRepository.collectBatchesListByStaffId(staffId).first().map { it.batchId }
                _uiState.update {
                    // The current and old lists start equal, so nothing counts as added or removed
                    // until the user toggles a batch.
                    it.copy(allowedBatchIds = allowedStaffId, oldAllowedBatchIds = allowedStaffId)
                }
            }
            launch {
                // combine emits again whenever either the stored permission or the staff list
                // changes.
                combine(staffRepository.collectStaffPermission(staffId), staffRepository.collectAllStaff()) { stored, staff ->
                    stored to staff
                }.collect { (stored, staff) ->
                    val staffPermission = stored ?: StaffPermissionEntity(
                        null,
                        staffId,
                        PermissionHolder(fullAccess = false),
                        Clock.System.now().epochSeconds,
                    )
                    val editorStaffId = (editor as? User.StaffUser)?.staff?.staffId
                    // The staff list is narrowed by inStaffScope for this editor before the two
                    // self-exclusions.
                    val options = staff
                        .inStaffScope(editor) { it.staffId }
                        // exclude the staff being edited and the editor
                        .filter { it.staffId != staffId && it.staffId != editorStaffId }
                    val optionIds = options.map { it.staffId }.toSet()

                    // Stored ids the editor can't see are kept aside and re-added on save.
                    val storedAllowed = staffPermission.permissions.allowedStaffIds.orEmpty()
                    // For example, with stored [4, 7] and visible options {4, 5}, the hidden list
                    // is [7] and the preselected list is [4].
                    hiddenAllowedStaffIds = storedAllowed.filterNot { it in optionIds }

                    // A stored row without a full-access value is legacy: preselect every visible staff.
                    val isLegacyUnknown = staffPermission.permissions.fullAccess == null
                    // A legacy row therefore starts with fullAccess false, but every visible staff
                    // member is selected.
                    val initialFullAccess = staffPermission.permissions.fullAccess == true
                    val initialSelectedIds = if (isLegacyUnknown) {
                        optionIds.toList()
                    } else {
                        storedAllowed.filter { it in optionIds }
                    }

                    _uiState.update {
                        // After the first load only the options and the staff name are refreshed.
                        if (it.loaded) {
                            // If the edited staff is no longer in the list, the name shown before
                            // is kept.
                            val staffName = staff.find { s -> s.staffId == staffId }?.name ?: it.staffName
                            it.copy(staffOptions = options, staffName = staffName)
                        } else {
                            // The saved* fields copy the initial values, which gives the baseline
                            // that unsaved changes are measured against.
                            it.copy(
                                permission = staffPermission,
                                fullAccess = initialFullAccess,
                                staffOptions = options,
                                allowedStaffIds = initialSelectedIds,
                                staffName = staff.find { s -> s.staffId == staffId }?.name ?: "",
                                savedPermissions = staffPermission.permissions,
                                savedFullAccess = initialFullAccess,
                                savedAllowedStaffIds = initialSelectedIds,
                                loaded = true,
                            )
                        }
                    }
                }
            }
        }
    }
}
