/*
 * Renders the staff permission screen to image files in several UI states, after first running
 * console checks of the staff-scope, admin-access, batch-scope and permission-clamping rules.
 * staffPermissionScreenshots calls staffScopeCheck, then builds one baseState from a shared
 * StaffPermissionEntity. Each variant is a copy of baseState, so it differs only in the fields it
 * overrides. Every render receives the same fake interactor. staffScopeCheck counts failures in a
 * local variable that its nested check function increments, and it ends by printing a summary.
 */
package screenshot

import data.domain.model.Admin
import data.domain.model.Permission
import data.domain.model.PermissionHolder
import data.domain.model.Staff
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.StaffListItem
import data.localDb.entity.StaffPermissionEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import kotlinx.datetime.LocalDate
import ui.staff.staffPermission.StaffPermissionInterActor
import ui.staff.staffPermission.StaffPermissionScreen
import ui.staff.staffPermission.StaffPermissionUiState
import ui.staff.staffPermission.model.clampedTo
import utils.User
import utils.canAccessStaff
import utils.batchScopeStaffId
import utils.hasAdminAccess
import utils.inStaffScope
import utils.staffScope

/**
 * Renders the staff permission screen in its main states (owner editing,
 * full access, scoped editor, save failure, empty record, legacy staff).
 * The staff-scope checks run first.
 */
@Suppress("LongMethod", "LongParameterList")
fun staffPermissionScreenshots() {
    // The checks only print results and never throw, so failing cases do not stop the renders that
    // follow.
    staffScopeCheck()
    val actor = fakeInterActor<StaffPermissionInterActor>()
    // Batch ids 1 and 2 are the values that allowedBatchIds refers to. Only ChangedSaveFailed
    // selects batch 2.
    val batches = listOf(
        BatchListItem(1, 0, "Class 10 - Morning", ActiveCloseStatus.Active, 32, 0),
        BatchListItem(2, 0, "Class 12 - Science", ActiveCloseStatus.Active, 28, 2),
    )
    // These are staff ids 11 to 13. allowedStaffIds in baseState ticks only id 11.
    val staffOptions = listOf(
        StaffListItem(11, null, "Asha Mehta", "Maths teacher", "", ""),
        StaffListItem(12, null, "Ravi Patel", "Coordinator", "", ""),
        StaffListItem(13, null, "Neha Shah", "Science teacher", "", ""),
    )
    // The record's holder has fullAccess off and allowedStaffIds of [11], which matches
    // savedAllowedStaffIds in baseState.
    val assignedRecord = StaffPermissionEntity(
        5,
        20,
        PermissionHolder(
            Permission(true, false, true),
            Permission(true, false, true, fee = true),
            fullAccess = false,
            allowedStaffIds = listOf(11),
        ),
        0L,
    )
    // allowedBatchIds equals oldAllowedBatchIds, so the base state has no unsaved change.
    val baseState = StaffPermissionUiState(
        batchList = batches,
        permission = assignedRecord,
        allowedBatchIds = listOf(1),
        oldAllowedBatchIds = listOf(1),
        staffOptions = staffOptions,
        allowedStaffIds = listOf(11),
        staffName = "Priya Shah",
        staffPermissionHolder = assignedRecord.permissions,
        savedPermissions = assignedRecord.permissions,
        savedAllowedStaffIds = listOf(11),
        loaded = true,
    )

    renderToFile("OwnerEditing", "staffPermission", heightDp = 1500) {
        StaffPermissionScreen(baseState.copy(isOwner = true), actor)
    }
    renderToFile("OwnerFullAccessOn", "staffPermission", heightDp = 1100) {
        // Only the UI state's fullAccess flag is switched on. The stored record and holders stay
        // as in baseState.
        StaffPermissionScreen(baseState.copy(isOwner = true, fullAccess = true), actor)
    }
    // Full access switched on, seen by a staff member instead of the owner.
    renderToFile("FullAccessViewedByStaff", "staffPermission", heightDp = 900) {
        StaffPermissionScreen(baseState.copy(fullAccess = true), actor)
    }

    // What a scoped editor holds themselves; the screen limits what they can grant to this.
    val editorHolds = PermissionHolder(
        Permission(true, false, true),
        Permission(true, false, true),
    )
    // The lists are trimmed to the first batch and first staff option, and grantable is set, which
    // turns this into the scoped-editor case.
    renderToFile("ScopedStaffEditing", "staffPermission", heightDp = 1300) {
        StaffPermissionScreen(
            baseState.copy(
                batchList = batches.take(1),
                staffOptions = staffOptions.take(1),
                grantable = editorHolds,
            ),
            actor,
        )
    }
    // This is the same scoped state as the render above, drawn with darkTheme on.
    renderToFile("ScopedStaffEditingDark", "staffPermission", heightDp = 1300, darkTheme = true) {
        StaffPermissionScreen(
            baseState.copy(
                batchList = batches.take(1),
                staffOptions = staffOptions.take(1),
                grantable = editorHolds,
            ),
            actor,
        )
    }
    // allowedBatchIds [1, 2] now differs from oldAllowedBatchIds [1], which gives an unsaved
    // change alongside the saveError text.
    renderToFile("ChangedSaveFailed", "staffPermission", heightDp = 1500) {
        StaffPermissionScreen(
            baseState.copy(allowedBatchIds = listOf(1, 2), isOwner = true, saveError = "timeout"),
            actor,
        )
    }
    // permission and staffPermissionHolder are both replaced because the state keeps them as separate fields.
    renderToFile("NothingYet", "staffPermission", heightDp = 1500) {
        StaffPermissionScreen(
            baseState.copy(
                permission = assignedRecord.copy(permissions = PermissionHolder(fullAccess = false)),
                isOwner = true,
                staffPermissionHolder = PermissionHolder(fullAccess = false),
            ),
            actor,
        )
    }
    // baseState is used unchanged: isOwner is not set and no grantable holder is supplied.
    renderToFile("LegacyStaffEditing", "staffPermission", heightDp = 1500) {
        StaffPermissionScreen(baseState, actor)
    }
}

/**
 * Plain checks (no Compose) of staff scope, admin access, batch scope and
 * permission clamping. Prints PASS/FAIL per case and a summary line.
 */
private fun staffScopeCheck() {
    // The nested check function captures this counter, and the summary line reads it at the end.
    var failures = 0

    // Uses == equality, so lists are compared element by element in order, and sets are compared
    // regardless of order.
    fun check(label: String, actual: Any?, expected: Any?) {
        val ok = actual == expected
        if (!ok) failures++
        println("${if (ok) "PASS" else "FAIL"}  $label -> $actual (expected $expected)")
    }

    // Only the id varies, plus the derived name "S$id". Every other field is identical, so scope
    // results depend on ids alone.
    fun staff(id: Int) = Staff(
        id, "S$id", null, "", "", null, Gender.Male, null, SalaryType.Monthly, 0.0,
        LocalDate(2026, 1, 1), null, null, ActiveCloseStatus.Active, "", 0L,
    )

    // One Admin is shared by every user below.
    val admin = Admin(
        1, "Owner", "", "", null, LocalDate(2026, 1, 1), LocalDate(2027, 1, 1), 100, null,
        "X", "", "Inst", null, null, null,
    )
    val ownerUser = User.AdminUser(admin)
    // The legacy user holds a single Permission with staff set and leaves fullAccess and
    // allowedStaffIds unset.
    val legacy = User.StaffUser(admin, staff(2), PermissionHolder(Permission(staff = true)))
    val full = User.StaffUser(admin, staff(3), PermissionHolder(fullAccess = true))
    // fullAccess is off and colleagues 10 and 11 are ticked. The user's own staff id is 4.
    val scoped = User.StaffUser(
        admin,
        staff(4),
        PermissionHolder(
            Permission(student = true, staff = true),
            Permission(staff = true),
            fullAccess = false,
            allowedStaffIds = listOf(10, 11),
        ),
    )

    check("owner reaches all staff", ownerUser.staffScope, null)
    check("legacy staff manager keeps today's reach (all)", legacy.staffScope, null)
    check("full access reaches all", full.staffScope, null)
    // Expected scope is the ticked ids 10 and 11 plus the user's own id 4. Set equality ignores
    // the order.
    check("scoped = ticked + self", scoped.staffScope, setOf(10, 11, 4))
    check("scoped can open a ticked colleague", scoped.canAccessStaff(10), true)
    check("scoped cannot open an unticked colleague", scoped.canAccessStaff(12), false)
    check("scoped can open own profile", scoped.canAccessStaff(4), true)
    // From [10, 12, 4], id 12 is outside the scope and is dropped. The kept ids stay in input
    // order, giving [10, 4].
    check("list filter keeps only reachable", listOf(10, 12, 4).inStaffScope(scoped) { it }, listOf(10, 4))

    check("owner has admin access", ownerUser.hasAdminAccess, true)
    check("full access has admin access", full.hasAdminAccess, true)
    check("legacy does NOT get admin access", legacy.hasAdminAccess, false)
    check(
        "full access passes every permission",
        full.permissions.view.salary && full.permissions.delete.fee,
        true,
    )
    check("legacy gets no extra permission", legacy.permissions.view.salary, false)

    // Full access gives no batch scope (null), while scoped and legacy users stay scoped to their
    // own ids, 4 and 2.
    check("full access lifts the batch scope", full.batchScopeStaffId, null)
    check("scoped staff stays batch-scoped to self", scoped.batchScopeStaffId, 4)
    check("legacy staff stays batch-scoped to self", legacy.batchScopeStaffId, 2)

    // The stored holder grants only view.fee. The request drops fee and adds add.student,
    // add.salary and view.staff.
    val stored = PermissionHolder(view = Permission(fee = true))
    val asked = PermissionHolder(
        Permission(student = true, salary = true),
        Permission(fee = false, staff = true),
    )
    // The expected results follow the scoped editor's holder: add.student and view.staff are
    // granted because the editor has them, add.salary is refused, and view.fee stays set because
    // the editor lacks fee.
    val result = stored.clampedTo(asked, scoped.permissionHolder)
    check("grants a permission the editor has (add.student)", result.add.student, true)
    check("cannot grant one the editor lacks (add.salary)", result.add.salary, false)
    check("cannot REMOVE one the editor lacks (view.fee stays)", result.view.fee, true)
    check("grants view.staff the editor has", result.view.staff, true)
    // With a null editor, the expected result is the request unchanged.
    check("unrestricted editor gets exactly what was asked", stored.clampedTo(asked, null), asked)

    // The stored and requested holders both carry allowedStaffIds [7], and the clamp is expected
    // to leave that list as [7].
    val withScope = stored.copy(fullAccess = false, allowedStaffIds = listOf(7))
    check(
        "clamp keeps fullAccess/allowedStaffIds",
        withScope.clampedTo(
            asked.copy(fullAccess = false, allowedStaffIds = listOf(7)),
            scoped.permissionHolder,
        ).allowedStaffIds,
        listOf(7),
    )
    // Prints a single summary line: either all passed, or the failure count.
    println(if (failures == 0) "staffScopeCheck: all passed" else "staffScopeCheck: $failures FAILED")
}
