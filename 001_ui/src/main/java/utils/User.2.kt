/*
 * Extension members over the User variants (None, AdminUser, StaffUser, StudentUser) derive role
 * flags, role-specific data and a staff scope. The scope is the shared rule: null means
 * unrestricted, a set limits access to those staff ids, and an empty set allows nothing.
 * canAccessStaff and inStaffScope both read staffScope, so changing its rules changes both checks.
 */
package utils

import data.domain.model.Admin
import data.domain.model.Permission
import data.domain.model.PermissionHolder
import data.domain.model.Staff

// Grants every flag of the first three permission sets; all other parameters keep their defaults.
fun PermissionHolder.Companion.createSuperAdmin(): PermissionHolder {
    val allTrue = Permission(
        true, true, true, true, true, true, true, true, true,
        true, true, true, true, true, true, true, true, true
    )
    // The same Permission instance fills all three slots of the holder.
    return PermissionHolder(allTrue, allTrue, allTrue)
}

// --- Role checks -------------------------------------------------------------

val User.isLoggedIn: Boolean get() = this !is User.None

val User.isAdmin: Boolean get() = this is User.AdminUser

val User.isStaff: Boolean get() = this is User.StaffUser

// --- Scope / access ----------------------------------------------------------

val User.hasAdminAccess: Boolean
    get() = this is User.AdminUser || (this is User.StaffUser && permissionHolder.fullAccess == true)

/**
 * Null for anyone with admin access, and also for students and None, because staffData is null for
 * them.
 */
val User.batchScopeStaffId: Int?
    get() = if (hasAdminAccess) null else staffData?.staffId

val User.staffScope: Set<Int>?
    get() = when (this) {
        is User.AdminUser -> null
        is User.StaffUser -> {
            // Only an explicit false restricts access; a null fullAccess also gives an
            // unrestricted scope. Example: allowed ids [3, 5] and own id 7 give {3, 5, 7}.
            if (permissionHolder.fullAccess != false) null
            else (permissionHolder.allowedStaffIds.orEmpty() + listOfNotNull(staff.staffId)).toSet()
        }

        else -> emptySet()
    }

fun User.canAccessStaff(staffId: Int?): Boolean {
    // An unrestricted scope accepts any id, even null; a restricted scope rejects a null id.
    val scope = staffScope ?: return true
    return staffId != null && staffId in scope
}

fun <T> List<T>.inStaffScope(user: User, staffIdOf: (T) -> Int?): List<T> {
    // For students and None the scope is empty, so the result is an empty list.
    val scope = user.staffScope ?: return this
    return filter { staffIdOf(it) in scope }
}

// --- Role-specific accessors -------------------------------------------------

val User.isStudent: Boolean get() = this is User.StudentUser

/**
 * Staff users also carry an Admin record, which is returned here.
 */
val User.adminData: Admin?
    get() = when (this) {
        is User.AdminUser -> admin
        is User.StaffUser -> admin
        else -> null
    }

val User.studentProfile: StudentProfile?
    get() = (this as? User.StudentUser)?.profile

val User.staffData: Staff?
    get() = (this as? User.StaffUser)?.staff
