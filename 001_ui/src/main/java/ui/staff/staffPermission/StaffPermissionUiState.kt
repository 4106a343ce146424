package ui.staff.staffPermission

import data.domain.model.FeatureConfig
import data.domain.model.PermissionHolder
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.StaffListItem
import data.localDb.entity.StaffPermissionEntity
import kotlinx.datetime.Clock
import ui.staff.staffPermission.model.PermissionType

/**
 * changed stays false until loaded, so default values never read as edits. Batch and staff ids
 * compare as sets, ignoring order and duplicates: pending [2, 1, 1] against saved [1, 2] is
 * unchanged. While savedPermissions is null, the pending permissions always differ from it, so a
 * loaded state reports changed. The default permission stamps updatedAt with the current epoch
 * seconds each time a state is built without one.
 */
data class StaffPermissionUiState(
    val selectedPermissionType : PermissionType = PermissionType.Add,
    val batchList : List<BatchListItem> = emptyList(),
    val selectedState :Boolean = false,
    val staffPermissionHolder: PermissionHolder = PermissionHolder(),
    val permission: StaffPermissionEntity = StaffPermissionEntity(
        null,
        staffId = 0,
        permissions = PermissionHolder(),
        lastModified = Clock.System.now().epochSeconds
    ),
    val allowedBatchIds: List<Int> = emptyList(),
    val oldAllowedBatchIds: List<Int> = emptyList(),
    val isOwner: Boolean = false,
    val fullAccess: Boolean = false,
    /** All staff profiles offered as grant targets. */
    val staffOptions: List<StaffListItem> = emptyList(),
    /** Pending allowed-staff set, compared against [savedAllowedStaffIds]. */
    val allowedStaffIds: List<Int> = emptyList(),
    val grantable: PermissionHolder? = null,
    /** Display name of the permission recipient. */
    val staffName: String = "",
    // ── Feature-by-feature editor ──
    val featureConfig: FeatureConfig? = null,
    /** Committed (persisted) permissions — baseline the dirty check diffs against. */
    val savedPermissions: PermissionHolder? = null,
    val savedFullAccess: Boolean = false,
    val savedAllowedStaffIds: List<Int> = emptyList(),
    /** True while a save is in flight. */
    val isSaving: Boolean = false,
    /** Message from the last failed save, or null when the last save succeeded / none yet. */
    val saveError: String? = null,
    val askLeave: Boolean = false,
    /** False until the recipient's permissions have been loaded. */
    val loaded: Boolean = false,
) {
    /** The staff member always sees their own record: User.staffScope adds their own id whatever is stored. */
    val isMeAllowed: Boolean
        get() = true

    /**
     * True when any pending value differs from the committed state.
     * Permissions are compared with their fourth and fifth fields cleared.
     */
    val changed: Boolean
        get() = loaded && (
                permission.permissions.let { it.copy(it.component1(), it.component2(), it.component3(), null, null) } !=
                        savedPermissions?.let { it.copy(it.component1(), it.component2(), it.component3(), null, null) } ||
                        fullAccess != savedFullAccess ||
                        allowedBatchIds.toSet() != oldAllowedBatchIds.toSet() ||
                        allowedStaffIds.toSet() != savedAllowedStaffIds.toSet())
}
