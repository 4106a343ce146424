package ui.applock

import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Clock
import platform.SystemLock
import kotlin.random.Random

/**
 * App lock: asks for the device lock (SYSTEM) or an app PIN once the app comes back to the front
 * after being away at least the timeout the user chose (1/5/15/30 min). Off unless the user turns
 * it on in settings.
 *
 * Every change to the settings bumps [version] so the screen redraws.
 */
object AppLock {

    private val settings = Settings()
    const val KEY_PREFIX = "app_lock_"

    private const val KEY_ON = KEY_PREFIX + "on"
    private const val KEY_METHOD = KEY_PREFIX + "method"
    private const val KEY_TIMEOUT = KEY_PREFIX + "timeout_min"
    private const val KEY_HIDE = KEY_PREFIX + "hide_recents"
    private const val KEY_PIN_HASH = KEY_PREFIX + "pin_hash"
    private const val KEY_PIN_SALT = KEY_PREFIX + "pin_salt"

    const val SYSTEM = "SYSTEM"
    const val PIN = "PIN"
    const val PIN_LENGTH = 4

    /** What the user can pick, in minutes. */
    val TIMEOUTS = listOf(1, 5, 15, 30)
    const val DEFAULT_TIMEOUT = 5

    // Wrong-attempt wait: after every [WRONG_PER_WAIT] wrong tries the next attempt waits this
    // long, doubling on each further block, capped.
    const val WRONG_PER_WAIT = 5
    const val WAIT_SECONDS = 30L
    const val MAX_WAIT_SECONDS = 3600L

    fun waitFor(round: Int): Long {
        var w = WAIT_SECONDS
        // Round 1 gives 30 s, 2 gives 60 s, 3 gives 120 s, and round 8 would be 3840 s but is
        // capped at 3600. Rounds of 0 or less give 30 s, and the loop never runs more than 20
        // times.
        repeat((round - 1).coerceIn(0, 20)) { w = (w * 2).coerceAtMost(MAX_WAIT_SECONDS) }
        return w
    }

    // If wall clock minus uptime has moved by more than this since a wait started (clock change,
    // reboot), the wait is started again from now.
    private const val DRIFT_MS = 2L * 60 * 1000

    /** Whether the user is actually signed in. Read through [active]. */
    var signedIn: () -> Boolean = { false }

    /**
     * Starts locked whenever the lock is on, so a cold start asks before anything shows; this
     * reads settings, which is already set up above.
     */
    private val _locked = MutableStateFlow(enabled)
    val locked: StateFlow<Boolean> = _locked.asStateFlow()

    private val _version = MutableStateFlow(0)
    val version: StateFlow<Int> = _version.asStateFlow()

    /** When the app left the front, in the phone's elapsed-time clock. */
    private var backgroundAt: Long? = null

    /** Whether the app is in the front. Starts true. */
    private var inForeground = true

    /** A biometric / password prompt is on screen right now. */
    var authInProgress = false

    val pinKind = TryKind("pin")
    val passwordKind = TryKind("pw")

    val enabled: Boolean get() = settings.getBoolean(KEY_ON, false)
    val method: String get() = settings.getString(KEY_METHOD, SYSTEM)

    /** Falls back to the default when the stored value is not one of [TIMEOUTS]. */
    val timeoutMin: Int
        get() = settings.getInt(KEY_TIMEOUT, DEFAULT_TIMEOUT)
            .takeIf { it in TIMEOUTS } ?: DEFAULT_TIMEOUT

    /**
     * Recents hiding only counts while the lock is on.
     */
    val hideInRecents: Boolean get() = enabled && settings.getBoolean(KEY_HIDE, false)

    val hasPin: Boolean
        get() {
            val h = settings.getStringOrNull(KEY_PIN_HASH)
            val s = settings.getStringOrNull(KEY_PIN_SALT)
            return !h.isNullOrBlank() && !s.isNullOrBlank()
        }

    /** Enabled and there is someone to unlock it for. */
    fun active(): Boolean = enabled && signedIn()

    private fun nowMs(): Long = Clock.System.now().toEpochMilliseconds()

    // ---- lifecycle ----

    /** The app left the front. */
    fun onBackground() {
        inForeground = false
        // Only recorded while active, so time spent signed out or with the lock off never counts.
        if (active()) backgroundAt = SystemLock.elapsedMs()
    }

    /**
     * The app is on screen again. Away-time is not checked while a prompt is up: that is left
     * to [promptEnded].
     */
    fun onForeground() {
        inForeground = true
        if (authInProgress) return
        checkAway()
    }

    /** The app's own prompt went away. On failure, re-checks away-time if the app is in front. */
    fun promptEnded(ok: Boolean) {
        authInProgress = false
        // A passed prompt drops the away time, so the app does not lock again when it comes back
        // from the prompt.
        if (ok) backgroundAt = null else if (inForeground) checkAway()
    }

    /**
     * Locks if the time away reached the timeout, or if the elapsed clock went backwards.
     * [backgroundAt] is cleared either way.
     */
    private fun checkAway() {
        val since = backgroundAt ?: return
        // Cleared first, so one trip to the background is checked once.
        backgroundAt = null
        val away = SystemLock.elapsedMs() - since
        // A negative time away means the elapsed clock restarted, as after a reboot, so the app
        // locks. For example, a 5 min timeout locks at 300000 ms or more.
        if (active() && (away < 0 || away >= timeoutMin * 60_000L)) _locked.value = true
    }

    /** We unlocked the app ourselves. */
    fun unlocked() {
        // Only the PIN wait is cleared; the password wait stays.
        clearWait(pinKind)
        backgroundAt = null
        _locked.value = false
    }

    // ---- setup / changes ----

    /** Turn it on, asking for [method]. A PIN must come with a 4-digit code. */
    fun turnOn(method: String, pin: String? = null) {
        if (method == PIN) {
            // Throws before anything is stored, and [setPin] also throws on a bad code, so a
            // failed call leaves the method and on-flag as they were.
            require(pin != null) { "app PIN needed" }
            setPin(pin)
        }
        settings.putString(KEY_METHOD, method)
        settings.putBoolean(KEY_ON, true)
        // Only written when missing, so a timeout chosen before survives off and on again.
        if (!settings.hasKey(KEY_TIMEOUT)) settings.putInt(KEY_TIMEOUT, DEFAULT_TIMEOUT)
        _locked.value = false
        _version.value++
    }

    /** All of it off, including the PIN and both wrong-try waits. */
    fun turnOff() {
        // The timeout is kept on purpose, as [turnOn] reuses it.
        listOf(KEY_ON, KEY_METHOD, KEY_PIN_HASH, KEY_PIN_SALT, KEY_HIDE).forEach { settings.remove(it) }
        clearWait(pinKind)
        clearWait(passwordKind)
        SystemLock.setHideInRecents(false)
        _locked.value = false
        _version.value++
    }

    fun setTimeout(min: Int) {
        if (min in TIMEOUTS) {
            settings.putInt(KEY_TIMEOUT, min)
            _version.value++
        }
    }

    fun setHideInRecents(on: Boolean) {
        settings.putBoolean(KEY_HIDE, on)
        SystemLock.setHideInRecents(on)
        _version.value++
    }

    /** Takes effect even if the app lock is off. */
    fun setPin(pin: String) {
        require(pin.length == PIN_LENGTH && pin.all { it.isDigit() }) { "PIN must be $PIN_LENGTH digits" }
        // A new salt is made on each change, so the same PIN stores a different hash.
        val salt = with(PinHash) { Random.nextBytes(16).toHex() }
        settings.putString(KEY_PIN_SALT, salt)
        settings.putString(KEY_PIN_HASH, PinHash.hash(pin, salt))
        _version.value++
    }

    fun pinMatches(pin: String): Boolean {
        // Returns false if either the salt or the hash is missing.
        val salt = settings.getStringOrNull(KEY_PIN_SALT) ?: return false
        val hash = settings.getStringOrNull(KEY_PIN_HASH) ?: return false
        return PinHash.matches(pin, salt, hash)
    }

    // ---- the PIN / password-check wrong-try wait ----

    fun clearWait(k: TryKind) { listOf(k.fails, k.waitUntil, k.waitLen, k.waitBase).forEach { settings.remove(it) } }

    /**
     * Stores the wait length, its end in uptime, and the wall-clock offset of uptime now, so
     * [waitSeconds] can tell when the two clocks drift apart.
     */
    private fun startWait(k: TryKind, lenMs: Long) {
        val up = SystemLock.elapsedMs()
        settings.putLong(k.waitLen, lenMs)
        settings.putLong(k.waitUntil, up + lenMs)
        settings.putLong(k.waitBase, nowMs() - up)
    }

    /** Seconds left on an active wrong-try wait; 0 if none. Uptime decides, wall clock re-anchors. */
    fun waitSeconds(k: TryKind): Long {
        val len = settings.getLong(k.waitLen, 0)
        if (len <= 0) return 0
        val up = SystemLock.elapsedMs()
        // The stored base is wall time minus uptime. A reboot resets uptime and a clock change
        // moves wall time; either shifts this difference, so the full wait restarts from now.
        if (kotlin.math.abs(nowMs() - up - settings.getLong(k.waitBase, 0)) > DRIFT_MS) startWait(k, len)
        // Uptime is read again because the wait may have just been restarted.
        val left = settings.getLong(k.waitUntil, 0) - SystemLock.elapsedMs()
        if (left <= 0) {
            settings.remove(k.waitLen); settings.remove(k.waitUntil); settings.remove(k.waitBase)
            return 0
        }
        // Rounds up, so 1 ms left shows as 1 s and 30000 ms as 30 s.
        return (left + 999) / 1000
    }

    /** Book a wrong try; every [WRONG_PER_WAIT]th one starts a wait. */
    fun wrongTry(k: TryKind): Check {
        val n = settings.getInt(k.fails, 0) + 1
        settings.putInt(k.fails, n)
        // Tries 5, 10, 15… start waits of 30, 60 and 120 s. Try 3 returns Wrong(left = 2). The
        // count only goes back to zero through [clearWait].
        return if (n % WRONG_PER_WAIT == 0) {
            val wait = waitFor(n / WRONG_PER_WAIT)
            startWait(k, wait * 1000)
            Check.Wait(wait)
        } else Check.Wrong(left = WRONG_PER_WAIT - n % WRONG_PER_WAIT)
    }

    sealed interface Check {
        data object Ok : Check
        data class Wrong(val left: Int) : Check
        data class Wait(val seconds: Long) : Check
    }

    /** Checks an app-PIN attempt: gate on the wait, check, record a wrong try or unlock. */
    fun checkPin(pin: String): Check {
        val wait = waitSeconds(pinKind)
        // While a wait runs the PIN is not checked and no wrong try is counted.
        if (wait > 0) return Check.Wait(wait)
        return if (pinMatches(pin)) { unlocked(); Check.Ok } else wrongTry(pinKind)
    }

    class TryKind(name: String) {
        internal val fails = KEY_PREFIX + name + "_fails"
        internal val waitUntil = KEY_PREFIX + name + "_wait_until"
        internal val waitLen = KEY_PREFIX + name + "_wait_len"
        internal val waitBase = KEY_PREFIX + name + "_wait_base"
    }

    /**
     * Reads the current app-lock settings so they can survive a clear of the settings.
     * Returns the closure that puts them back.
     */
    fun keepAcrossClear(): () -> Unit {
        // Each value is read with its own type, and only keys present now are put back.
        val flags = listOf(KEY_ON, KEY_HIDE).mapNotNull { k -> settings.getBooleanOrNull(k)?.let { k to it } }
        val texts = listOf(KEY_METHOD, KEY_PIN_HASH, KEY_PIN_SALT)
            .mapNotNull { k -> settings.getStringOrNull(k)?.let { k to it } }
        val numbers = listOf(KEY_TIMEOUT, pinKind.fails, passwordKind.fails)
            .mapNotNull { k -> settings.getIntOrNull(k)?.let { k to it } }
        val wait = listOf(pinKind, passwordKind)
            .flatMap { listOf(it.waitUntil, it.waitLen, it.waitBase) }
            .mapNotNull { k -> settings.getLongOrNull(k)?.let { k to it } }
        return {
            flags.forEach { (k, v) -> settings.putBoolean(k, v) }
            texts.forEach { (k, v) -> settings.putString(k, v) }
            numbers.forEach { (k, v) -> settings.putInt(k, v) }
            wait.forEach { (k, v) -> settings.putLong(k, v) }
        }
    }

    /** Signed out: unlocked, away timer and recents flag gone. */
    fun afterSignOut() {
        backgroundAt = null
        _locked.value = false
        // The stored hide flag is kept; only the platform setting is turned off.
        SystemLock.setHideInRecents(false)
        _version.value++
    }
}
