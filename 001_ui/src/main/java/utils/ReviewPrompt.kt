package utils

import com.russhwolf.settings.Settings
import kotlinx.datetime.Clock
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import ui.home.opinion.HomeAsks

/**
 * Decides when the in-app "rate this app" prompt may be shown on Home.
 *
 * A successful task arms the prompt; it fires on the next Home check only if
 * the task is still fresh, the user is admin or staff, the account is not a
 * demo, the feature is not switched off, enough days and tasks have passed
 * since first use, and no ask was made within the last [GAP_DAYS] days.
 */
object ReviewPrompt : KoinComponent {

    const val MIN_DAYS = 3
    const val MIN_TASKS = 3
    const val GAP_DAYS = 60

    /**
     * One day in milliseconds, 86,400,000; the day thresholds below multiply it in Long
     * arithmetic.
     */
    private const val DAY_MS = 24L * 60 * 60 * 1000

    // A task counts only if it completed within this window.
    private const val FRESH_MS = 10L * 60 * 1000

    private const val KEY_FIRST = "review_prompt_first_seen"
    private const val KEY_TASKS = "review_prompt_tasks"
    private const val KEY_LAST_ASK = "review_prompt_last_ask"

    // Not persisted: killing the app before returning to Home forfeits the
    // prompt.
    private var pendingAt = 0L

    private fun now() = Clock.System.now().toEpochMilliseconds()

    // Null when no Settings instance can be resolved.
    private fun settings(): Settings? = runCatching { get<Settings>() }.getOrNull()

    /**
     * A stored 0 means unset, so whichever of taskSucceeded or shouldAskOnHome runs first starts
     * the MIN_DAYS clock.
     */
    private fun firstSeen(settings: Settings, now: Long): Long {
        val stored = settings.getLong(KEY_FIRST, 0L)
        if (stored > 0L) return stored
        settings.putLong(KEY_FIRST, now)
        return now
    }

    fun taskSucceeded() {
        val settings = settings() ?: return
        val now = now()
        firstSeen(settings, now)
        // Counts every success with no cap; only compared against MIN_TASKS.
        settings.putInt(KEY_TASKS, settings.getInt(KEY_TASKS, 0) + 1)
        pendingAt = now
    }

    fun taskFailed() {
        pendingAt = 0L
    }

    fun shouldAskOnHome(sharePref: SharePref): Boolean {
        // Skip when the opinion ask already appeared this run, so Home never shows both.
        if (HomeAsks.opinionShownThisRun) return false
        val settings = settings() ?: return false
        val now = now()
        val firstSeen = firstSeen(settings, now)

        // Consume, not merely test: one successful task buys at most one
        // Home return.
        val doneAt = pendingAt
        if (doneAt == 0L) return false
        // Cleared before the remaining checks, so a stale task or any failed check below also
        // discards it.
        pendingAt = 0L
        if (now - doneAt > FRESH_MS) return false

        if (!sharePref.isAdmin && !sharePref.isStaff) return false
        if (DemoAccount.isDemo(sharePref.instituteCode)) return false
        // A null config leaves the prompt on; only an explicit false disables it.
        if (sharePref.featureConfig?.inAppReviewPromptEnabled == false) return false

        // With MIN_DAYS 3 this needs 259,200,000 ms since first use.
        if (now - firstSeen < MIN_DAYS * DAY_MS) return false
        if (settings.getInt(KEY_TASKS, 0) < MIN_TASKS) return false
        val lastAsk = settings.getLong(KEY_LAST_ASK, 0L)
        // A stored 0 means never asked, so the gap does not apply.
        if (lastAsk > 0L && now - lastAsk < GAP_DAYS * DAY_MS) return false

        // Record the ask now, so no further ask is made for GAP_DAYS.
        settings.putLong(KEY_LAST_ASK, now)
        HomeAsks.ratingAskedThisRun = true
        return true
    }
}
