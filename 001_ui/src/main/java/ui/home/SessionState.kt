package ui.home

import data.network.dto.ActivationStatusDto
import data.network.dto.ParentsConnectedDto
import data.network.dto.SyncProgressInfo
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import utils.newLocalDate

/**
 * Per-session state for the home screen: sync progress, subscription flags,
 * update info and the data behind the activation checklist and parents card.
 */
data class SessionState(
    val syncProgress: SyncProgressInfo? = null,
    val isExpired: Boolean = false,
    val isLimitCrossed: Boolean = false,
    val isRefreshingSubscription: Boolean = false,
    val allStudents: Int = 0,
    val maxStudents: Int = 0,
    val showUpdate: Boolean = false,
    val minimumVersion: Int = 0,
    val latestVersion: Int = 0,
    val whatsNew: String = "",
    /** Version whose What's New the user hasn't seen yet, or null. */
    val unseenWhatsNewVersion: String? = null,
    val activation: ActivationStatusDto? = null,
    val parentsConnected: ParentsConnectedDto? = null,
) {
    /** The setup checklist renders for admins whose onboarding isn't done and
     *  whose licensed student count (maxStudents) is at most
     *  CHECKLIST_MAX_STUDENTS. Only orgs that are eligible for rewards, or
     *  that signed up within the last 30 days, see it. */
    fun showChecklist(isAdmin: Boolean, signUp: LocalDate?): Boolean {
        // Until activation status arrives, the checklist stays hidden.
        val a = activation ?: return false
        // This compares the licensed limit, not allStudents, so 40 seats shows and 41 hides,
        // however many students are enrolled.
        if (!isAdmin || a.allDone || maxStudents > CHECKLIST_MAX_STUDENTS) return false
        // A null sign-up date counts as not recent. The bound is inclusive: a sign-up exactly 30
        // days before today still shows the checklist, and one 31 days before doesn't.
        return a.rewardsEligible || (signUp?.let { it >= newLocalDate() - DatePeriod(days = 30) } == true)
    }

    /** The parents nudge renders for admins while some, but not all,
     *  parents are connected or none are yet (total > 0 and
     *  connected < total). */
    fun showParents(isAdmin: Boolean): Boolean {
        if (!isAdmin) return false
        val p = parentsConnected ?: return false
        // For example, 3 of 5 connected shows the card and 5 of 5 hides it.
        return p.total > 0 && p.connected < p.total
    }

    companion object {
        const val CHECKLIST_MAX_STUDENTS = 40
    }
}
