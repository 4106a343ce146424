package repository

import kotlin.random.Random

/**
 * The pure engagement-time clock. Every method takes the current monotonic instant (ms), so the
 * whole thing is unit-verifiable without a timer or a screen.
 *
 * It tracks two things at once:
 *  - the screen session: time on the current screen, split into visible (in the foreground)
 *    and active (visible AND touched within [idleMs]);
 *  - measured timers (save timers): started/stopped, with a separate wait segment opened by
 *    the save tap. Wait time is the time between save-tap and save-answer/failure.
 */
class ActivityClock(
    /** Idle ceiling: a gap between touches no longer than this counts as active. */
    private val idleMs: Long = 60_000L
) {
    class Visit(val screen: String?, val visibleMs: Long, val activeMs: Long)

    class Timer(val id: String, key: String, internal val route: String?) {
        var key: String = key
            internal set
        var visibleMs: Long = 0
            internal set
        var activeMs: Long = 0
            internal set
        var waitMs: Long = 0
            internal set
        var fails: Int = 0
            internal set
        /** Set by the first save tap. */
        var engaged: Boolean = false
        /** Open wait segment — start of the current save wait, -1 when not waiting. */
        internal var saveSince: Long = -1L
    }

    var screen: String? = null
        private set
    private var inFront = false
    private var lastTick = 0L
    private var lastTouch = -1L
    private var visible = 0L
    private var active = 0L
    private val timers = mutableListOf<Timer>()

    /** App came to the foreground: start a fresh segment. */
    fun foreground(now: Long) {
        lastTick = now
        // Forget the touch from before the background, so the time away is never credited as
        // active.
        lastTouch = -1L
        inFront = true
    }

    /** App left the foreground: close the segment, return the final visit snapshot. */
    fun background(now: Long): Visit {
        advance(now)
        creditGap(now)
        // advance and creditGap need inFront still true, so this comes after them.
        inFront = false
        lastTouch = -1L
        return Visit(screen, visible, active)
    }

    /** Navigation to a real distinct route: close the current visit, start a fresh one. */
    fun switchScreen(name: String, now: Long): Visit {
        advance(now)
        val wasActive = creditGap(now)
        val done = Visit(screen, visible, active)
        screen = name
        visible = 0
        active = 0
        // If the old screen was active, the idle clock carries over, so the next touch's gap
        // counts toward the new screen.
        lastTouch = if (wasActive) now else -1L
        return done
    }

    /** A user touch: the idle clock refills; the gap since the last touch is credited. */
    fun touch(now: Long) {
        advance(now)
        creditGap(now)
        lastTouch = now
    }

    /** Measured-timer lifecycle: start, save-tap (open wait), save-answer/failure, stop. */
    fun startTimer(key: String, route: String?, now: Long): Timer {
        advance(now)
        // Credit the gap so far before the new timer exists, so it only gets time from now on.
        if (creditGap(now)) lastTouch = now
        // Random id of at most 8 base-36 characters; uniqueness is not checked.
        val t = Timer(Random.nextLong().toULong().toString(36).take(8), key, route)
        timers.add(t)
        return t
    }

    fun saving(timer: Timer, now: Long) {
        timer.engaged = true
        // Repeated save taps keep the first start of the open wait.
        if (timer.saveSince < 0) timer.saveSince = now
    }

    fun saveAnswered(timer: Timer, now: Long) {
        if (timer.saveSince >= 0) {
            // A clock step backwards adds zero wait rather than subtracting.
            timer.waitMs += (now - timer.saveSince).coerceAtLeast(0)
            timer.saveSince = -1L
        }
    }

    fun failed(timer: Timer, now: Long) {
        saveAnswered(timer, now)
        timer.fails += 1
    }

    fun stopTimer(timer: Timer, now: Long) {
        advance(now)
        saveAnswered(timer, now) // a wait open at cancel is still wait
        timers.remove(timer)
    }

    private fun advance(now: Long) {
        val dt = now - lastTick
        lastTick = now
        // lastTick moves even when nothing is credited, so background time or a backward clock
        // step is never counted later.
        if (!inFront || dt <= 0) return
        val cur = screen ?: return
        visible += dt
        for (t in timers) if (t.route == cur) t.visibleMs += dt
    }

    private fun creditGap(now: Long): Boolean {
        if (lastTouch < 0L || !inFront) return false
        val gap = now - lastTouch
        // A gap over idleMs credits nothing, not idleMs: with 60000, a 90000 ms gap adds 0.
        if (gap < 0L || gap > idleMs) return false
        active += gap
        val cur = screen
        for (t in timers) if (t.route == cur) t.activeMs += gap
        return true
    }
}
