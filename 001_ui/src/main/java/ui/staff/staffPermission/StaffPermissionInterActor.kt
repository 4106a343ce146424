/*
 * Declares the actions the staff-permission screen sends to its handler: going back, choosing a
 * permission type, picking batches and staff one at a time or all together, toggling full and
 * per-feature access, applying presets, saving, and the leave choices.
 */
package ui.staff.staffPermission

import data.domain.model.PermissionHolder
import ui.staff.staffPermission.model.Access
import ui.staff.staffPermission.model.PermissionPreset
import ui.staff.staffPermission.model.PermissionType

interface StaffPermissionInterActor {
    fun backPress()

    fun updatePermissionType(type: PermissionType)

    fun onBatchSelected(batchId: Int)

    fun onAllBatchSelected(batch: List<Int>)

    fun updatePermission(staffPermissionHolder: PermissionHolder)

    fun toggleFullAccess()

    fun onStaffSelected(staffId: Int)

    /**
     * Like onAllBatchSelected, this bulk form takes a list of ids, while its single form takes one
     * id.
     */
    fun onAllStaffSelected(staffIds: List<Int>)

    /** The "me" chip: the own record stays in scope, see [StaffPermissionUiState.isMeAllowed]. */
    fun toggleMeAllowed()

    fun savePermissions()

    // ── Feature-by-feature editor ──
    fun toggleAccess(featureKey: String, access: Access)
    fun applyPreset(preset: PermissionPreset)

    fun leaveWithoutSaving()

    fun dismissLeave()
}
