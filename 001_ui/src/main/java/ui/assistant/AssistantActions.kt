package ui.assistant

import ui.home.allows
import ui.home.model.HomeAccess
import ui.home.model.JobKind

/** Screen keys a data card or suggestion may name. */
val SCREEN_KEYS = mapOf(
    "birthdays" to JobKind.Birthdays,
    "exams" to JobKind.Exams,
    "enquiries" to JobKind.Enquiries,
    "announcements" to JobKind.Notice,
    "calendar" to JobKind.Calendar,
    "give_homework" to JobKind.Homework,
    "add_classwork" to JobKind.Classwork,
    "add_student" to JobKind.AddStudent,
    "collect_fee" to JobKind.CollectFee,
    "create_batch" to JobKind.CreateBatch
)

/**
 * Resolves a card/suggestion screen key to a navigable job. Returns null
 * for an unknown key AND for a screen the staff permission map does not
 * allow, so the UI hides the action instead of offering a dead tap.
 */
fun assistantJob(
    key: String?,
    access: HomeAccess,
    // Whether fees may be collected.
    canCollect: Boolean
): JobKind? {
    // A null key or a key not in SCREEN_KEYS gives null.
    val job = SCREEN_KEYS[key] ?: return null
    // The screen-level permission is checked first, and sub-permissions apply only after it
    // passes.
    if (!access.allows(job)) {
        return null
    }
    // Homework, classwork and fee collection also need their own sub-permission.
    return when (job) {
        JobKind.Homework -> job.takeIf { access.giveHomework }
        JobKind.Classwork -> job.takeIf { access.giveClasswork }
        // Fee collection depends on the caller's flag, not on HomeAccess.
        JobKind.CollectFee -> job.takeIf { canCollect }
        else -> job
    }
}
