package repository

import data.domain.model.Admin
import kotlinx.datetime.LocalDate
import kotlinx.datetime.daysUntil
import service.FirebaseAnalyticsService
import utils.DemoAccount
import utils.SharePref
import utils.newLocalDate

/**
 * Maps funnel moments to Firebase Analytics conversion events. Each milestone is de-duplicated
 * with a persisted mark, so it fires once — and only for non-demo institutes.
 *
 * Events:
 *  - sign_up            : an admin signs up
 *  - institute_activated: a recently signed-up admin reaches [ACTIVATED_STUDENTS] active students
 *  - purchase           : a renewal or upgrade of a plan with ≥ 50 students
 */
object AdsConversions {

    const val SIGN_UP = "sign_up"
    const val ACTIVATED = "institute_activated"
    const val PURCHASE = "purchase"

    /** Active students at which an institute counts as activated. */
    const val ACTIVATED_STUDENTS = 5

    /** Activation only counts for admins who signed up within this many days. */
    private const val NEW_ACCOUNT_DAYS = 30

    /** Minimum student cap for a plan to count as a paid purchase. */
    private const val PAID_MIN_STUDENTS = 50

    /** Minimum forward move of the expiry date, in days, that counts as a renewal. */
    private const val MIN_PAID_DAYS = 28

    fun signUp(analytics: FirebaseAnalyticsService) {
        analytics.logEvent(SIGN_UP, mapOf("method" to "email"))
    }

    /** [active]: the current active-student count for this admin. */
    fun onActiveStudents(analytics: FirebaseAnalyticsService, sharePref: SharePref, admin: Admin,
        active: Int) {
        val adminId = admin.adminUserId ?: return
        if (active < ACTIVATED_STUDENTS || DemoAccount.isDemo(admin.instituteCode)) return
        val key = "activated@$adminId"
        if (sharePref.adsMark(key).isNotEmpty()) return // already fired
        // Mark is written before logging, so a failed or interrupted log is never retried.
        sharePref.setAdsMark(key, "1")
        // The mark is stored before this age check, so an admin past 30 days is marked and never
        // fires later. Signed up 31 days ago gives 31 > 30, so the event is skipped.
        if (admin.signUpDate.daysUntil(newLocalDate()) > NEW_ACCOUNT_DAYS) return
        analytics.logEvent(ACTIVATED, mapOf("students" to active))
    }

    /** Compares the admin's current plan with the last recorded one. */
    fun onPlan(analytics: FirebaseAnalyticsService, sharePref: SharePref, admin: Admin) {
        val adminId = admin.adminUserId ?: return
        if (DemoAccount.isDemo(admin.instituteCode)) return
        val key = "plan@$adminId"
        // Format "expiry|maxStudent"; the previous mark is split back at the first '|' below.
        val snapshot = "${admin.expiryDate}|${admin.maxStudent}"
        val previous = sharePref.adsMark(key)
        if (previous == snapshot) return // unchanged since last check
        // Baseline is updated before any parse or size check, so a corrupt or small-plan mark is
        // replaced and the next call compares against the current plan.
        sharePref.setAdsMark(key, snapshot)
        if (previous.isEmpty()) return // first sighting: record only, no conversion yet
        // Parse the previous plan defensively — a corrupt stored mark must not throw.
        val prevExpiry: LocalDate = runCatching { LocalDate.parse(previous.substringBefore('|')) }.getOrNull() ?: return
        val prevMax = previous.substringAfter('|').toIntOrNull() ?: return
        if (admin.maxStudent < PAID_MIN_STUDENTS) return // small plan — no purchase signal
        // Expiry moved 28 or more days later counts, e.g. 30 days; 27 days does not. An earlier
        // expiry gives a negative count.
        val renewed = prevExpiry.daysUntil(admin.expiryDate) >= MIN_PAID_DAYS // long-enough expiry move = renewal
        val upgraded = admin.maxStudent > prevMax // higher student cap = upgrade
        if (!renewed && !upgraded) return
        analytics.logEvent(PURCHASE, mapOf("currency" to "INR", "plan_students" to admin.maxStudent))
    }
}
