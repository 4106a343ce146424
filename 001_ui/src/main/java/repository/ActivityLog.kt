package repository

import utils.SharePref
import utils.User

/** Role name ('admin' / 'staff' / 'student'), user id and institute id of the signed-in account.
 * Null when not signed in or an id is missing. */
fun SharePref.activityAccount(): Triple<String, Int, Int>? = when (val u = currentUser) {
    is User.AdminUser -> u.admin.adminUserId?.let { id -> u.adminId?.let { Triple("admin", id, it) } }
    is User.StaffUser -> u.staff.staffId?.let { id -> u.adminId?.let { Triple("staff", id, it) } }
    is User.StudentUser -> Triple("student", u.profile.studentId, u.adminId)
    // Admin and staff need both ids present, else null; a student always yields a triple.
    User.None -> null
}
