/*
 * Derives a chat role label and numeric id from whichever user SharePref currently holds, for chat
 * code needing the caller's identity.
 */
package repository

import utils.SharePref
import utils.User

private const val WAITING_TTL_MS = 2 * 60_000L
 private const val INFO_TTL_MS = 10 * 60_000L

fun SharePref.chatIdentity(): Pair<String, Int> = when (val u = currentUser) {
    is User.StaffUser   -> "staff"   to (u.staff.staffId ?: 0)
    is User.AdminUser   -> "admin"   to (u.admin.adminUserId ?: 0)
    is User.StudentUser -> "student" to u.profile.studentId
    // With no user, the admin label is still returned, with id 0; null staff or admin ids also
    // become 0.
    User.None           -> "admin"   to 0
}
