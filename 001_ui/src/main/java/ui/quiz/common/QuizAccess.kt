/*
 * Decides whether quiz tools are on and which quiz actions a user may take; admin access grants
 * every action.
 */
package ui.quiz.common

import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import utils.SharePref
import utils.User
import utils.adminData
import utils.hasAdminAccess

/** Whether quiz/test tools are on for the signed-in admin's institute type. */
fun SharePref.quizOn(): Boolean {
    val me = currentUser
    val type = me.adminData?.instituteType
    // A stored featureConfig wins; otherwise the defaults for the institute type are used, with
    // COACHING when the type is unknown.
    return (featureConfig ?: FeatureConfig.forType(type ?: InstituteType.COACHING))
        .quizOn(type)
}

// ── Quiz permission guards ──────────
val User.canManageQuiz: Boolean
    get() = hasAdminAccess || permissions.add.quiz

val User.canDeleteQuiz: Boolean
    get() = hasAdminAccess || permissions.delete.quiz

val User.canViewQuiz: Boolean
    get() = canManageQuiz || canDeleteQuiz || permissions.view.quiz
