package utils

import data.domain.model.Permission

/**
 * Feature-access helpers for **staff** (non-admin) accounts.
 *
 * Chat / question bank / doubts / online classes are available to a staff account
 * only when the matching flag in its `permissions.view` [Permission] is set.
 *
 * Admins, and any account that is not a [User.StaffUser] (e.g. students, guests),
 * always pass.
 */

private fun User.staffMay(allowed: (Permission) -> Boolean): Boolean =
    this !is User.StaffUser || hasAdminAccess || allowed(permissions.view)

/** Chat is available only when the staff member has `chat` view access. */
val User.canUseChat: Boolean
    get() = staffMay { it.chat }

/** Question Bank is available only when the staff member has `questionBank` view access. */
val User.canUseQuestionBank: Boolean
    get() = staffMay { it.questionBank }

/**
 * Doubts are available only when the staff member has `doubts` view access
 * — independent of [canUseQuestionBank].
 */
val User.canUseDoubts: Boolean
    get() = staffMay { it.doubts }

/** Online Classes are available only when the staff member has `onlineClasses` view access. */
val User.canUseOnlineClasses: Boolean
    get() = staffMay { it.onlineClasses }
