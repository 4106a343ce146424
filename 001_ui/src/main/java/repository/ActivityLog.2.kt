package repository

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.add
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import platform.ToastType
import platform.getByteArrayFromImageCache
import platform.getIoDispatcher
import platform.getPlatformType
import platform.getVersionCode
import platform.saveByteArrayToImageCache
import service.FirebaseCrashlyticsService
import utils.DateFormat
import utils.ErrorCause
import utils.SharePref
import utils.getStringFromDate
import utils.newLocalDate

/**
 * App-usage log. Events are buffered in memory, flushed to one JSON-lines
 * file per day (8 rotating slots, `activity_log_N.jsonl`, N = epoch-day % 8)
 * and uploaded once the day is over.
 */
object ActivityLog {

    const val LOG_VERSION = 5

    private const val SLOTS = 8                    // one file per day, 8 days kept
    private const val MAX_DAY_BYTES = 256 * 1024   // per-day soft cap, then a cut marker
    private const val CUT_RESERVE = 400            // room for the one forced 'cut' line
    private const val FLUSH_EVERY_MS = 20_000L     // memory to disk flush cadence
    private const val NEW_SESSION_AFTER_MS = 30 * 60_000L // longer background starts a new session
    private const val PAUSE_DAYS = 7               // pause length when the server stops collection
    const val IDLE_AFTER_MS = 60_000L

    /**
     * SupervisorJob keeps one failing launch from cancelling the flush loop or the other launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + getIoDispatcher())
    private val mutex = Mutex() // serializes slot file writes between flush and upload
    private val json = Json { ignoreUnknownKeys = true }

    // Lines from any thread wait here until the flusher drains them.
    private val pending = Channel<Pair<String, String>>(Channel.UNLIMITED)

    private var sharePref: SharePref? = null
    private var crashlytics: FirebaseCrashlyticsService? = null
    private var account: Triple<String, Int, Int>? = null // role, account id, admin id
    private var lastEntryId: String? = null
    private var session = newSessionId()
    private var backgroundSince = 0L
    private val clockStart = TimeSource.Monotonic.markNow()
    private val clock = ActivityClock()
    // Current tab per route, appended to the screen name.
    private val tabs = mutableMapOf<String, String>()
    // Base route of the current screen.
    internal var currentRoute: String? = null
    // Last failed API endpoint and when it failed, used by [failed] within 5 s.
    private var lastApi: Pair<String, Long>? = null
    // Monotonic time the current screen was entered.
    internal var screenSince = 0L

    // Screens that already logged their first load this session.
    internal val readySeen = mutableSetOf<String>()
    // The first load of the process is marked cold.
    private var coldPending = true

    // Loads reported before their route became current: route -> (source, uptime).
    internal val parked = mutableMapOf<String, Pair<String, Long?>>()
    // Wall time when the network was lost; 0 while online.
    private var offlineSince = 0L

    private const val GUEST = "guest"

    fun start(
        sharePref: SharePref,
        crashlytics: FirebaseCrashlyticsService? = null,
    ) {
        // A second call is ignored, and the first sharePref and crashlytics stay.
        if (this.sharePref != null) return
        this.sharePref = sharePref
        this.crashlytics = crashlytics
        refreshAccount()
        scope.launch {
            while (true) {
                delay(FLUSH_EVERY_MS)
                flush()
            }
        }
    }

    /** Closes the previous screen visit and opens one for [route]. */
    fun screen(route: String?, entryId: String) {
        if (entryId == lastEntryId) return // one navigation can fire twice
        lastEntryId = entryId
        route ?: return
        // Example: "student?id=4" becomes "student".
        val routeName = route.substringBefore("?") // query args are dropped
        refreshAccount()
        currentRoute = routeName
        changeScreen(nameOf(routeName))
        // A load reported before this route became current is logged now.
        parked.remove(routeName)?.let { (source, uptime) ->
            runCatching { emitReady(routeName, source, 0L, uptime) }
        }
    }

    /**
     * A screen's tab controller feeds its current tab. On change while the
     * route is current, the visit of the old tab is closed and later events
     * are attributed to the new tab.
     */
    fun tab(route: String, tab: String) {
        // Repeated reports of the same tab for a route log nothing.
        if (tabs[route] == tab) return
        tabs[route] = tab
        if (currentRoute == route) changeScreen(nameOf(route))
    }

    /**
     * Example: route "fee" with tab "paid" gives "fee/paid".
     */
    private fun nameOf(route: String) = tabs[route]?.let { "$route/$it" } ?: route

    private fun changeScreen(name: String) {
        screenSince = mono() // ld.ms measures time-on-screen from here
        val closed = clock.switchScreen(name, mono())
        val hadScreen = closed.screen != null
        record("scr", name, previous = closed.screen,
            durationMs = if (hadScreen) closed.visibleMs else null,
            activeMs = if (hadScreen) closed.activeMs else null)
        markHabitDay()
        crumb("screen $name")
        // The custom key gets at most 80 chars, and a failure here never throws into navigation.
        try { crashlytics?.setCustomKey("screen", name.take(80)) } catch (_: Throwable) {}
    }

    /** Crashlytics breadcrumb. */
    private fun crumb(msg: String) {
        try { crashlytics?.log(msg) } catch (_: Throwable) {}
    }

    /** A return within [NEW_SESSION_AFTER_MS] continues the session; otherwise
     *  a new session starts. */
    fun foreground() {
        val now = nowMs()
        // backgroundSince is 0 in a fresh process, which always opens a new session. A gap of
        // exactly 30 minutes still continues the session.
        if (backgroundSince != 0L && now - backgroundSince <= NEW_SESSION_AFTER_MS) {
            record("fg", clock.screen, durationMs = now - backgroundSince)
        } else {
            session = newSessionId()
            readySeen.clear() // a new session may measure loads again
            parked.clear()
            record("open", clock.screen)
        }
        backgroundSince = 0L
        clock.foreground(mono())
        markHabitDay()
    }

    /** Closes the visit and flushes right away — the OS can kill the app
     *  before the next periodic flush. */
    fun background() {
        val closed = clock.background(mono())
        record("bg", closed.screen, durationMs = closed.visibleMs, activeMs = closed.activeMs)
        backgroundSince = nowMs()
        // The flush is launched, not awaited.
        scope.launch { flush() }
    }

    /** Activity heartbeat for the active clock. */
    fun touch() = clock.touch(mono())

    /** Only Warning and Error toasts become events; others are ignored. */
    fun toast(type: ToastType, message: String) {
        val kind = when (type) {
            ToastType.Error -> "err"
            ToastType.Warning -> "warn"
            else -> return
        }
        val detail = mask(message)
        record(kind, clock.screen, detail = detail)
        crumb("$kind $detail")
    }

    /** A failed API call; the query is dropped and the path masked. */
    fun apiFailed(path: String, status: String) {
        // Example: "/lorriza/student/42?x=1" becomes "student/#".
        val endpoint = mask(path.substringBefore("?").removePrefix("/lorriza/")).take(80)
        record("api", endpoint, previous = clock.screen, detail = status.take(40))
        crumb("api $endpoint $status")
        lastApi = endpoint to mono()
    }

    /**
     * A failed operation: the API call that failed within the last 5 s (if
     * any), the exception class and the masked raw message.
     */
    fun failed(cause: ErrorCause, type: String?, userMessage: String?) {
        try {
            // The endpoint is used only if it failed less than 5,000 ms ago in monotonic time;
            // otherwise "-" is used.
            val ep = lastApi?.takeIf { mono() - it.second < 5_000 }?.first ?: "-"
            // Whitespace runs collapse to one space before masking. The three parts, joined by " |
            // ", are capped at 160 chars.
            val detail = listOf(ep, type ?: "-", mask(userMessage?.replace(Regex("\\s+"), " ") ?: ""))
                .joinToString(" | ").take(160)
            record("fail", cause.key, previous = clock.screen, detail = detail)
            crumb("fail ${cause.key} $ep")
        } catch (_: Throwable) {}
    }

    /** A user action on the current screen, with an optional masked detail. */
    fun action(name: String, detail: String? = null) {
        record("act", name, previous = clock.screen, detail = detail?.let { mask(it) })
    }

    /** Platform hook returning the process uptime in ms; null when unknown. */
    var processUptimeMs: () -> Long? = { null }

    /**
     * A screen finished loading. Logged on the main thread: for the current
     * route right away, otherwise parked until [screen] reaches that route.
     */
    fun ready(screen: String, source: String) {
        val dispatchedAt = mono()
        val uptimeAtReady = try {
            processUptimeMs()
        } catch (_: Throwable) {
            null
        }
        scope.launch(Dispatchers.Main) {
            if (screen == currentRoute) {
                // dispatchedAt was taken before the hop to Main, so ms spans from screen entry to
                // the ready call, not to this dispatch.
                emitReady(screen, source, dispatchedAt - screenSince, uptimeAtReady)
            } else {
                // A later report for the same route replaces the parked one.
                parked[screen] = source to uptimeAtReady
            }
        }
    }

    /** First load per screen (ld); the first of the process also logs the
     *  process start time (st). */
    internal fun emitReady(screen: String, source: String, ms: Long, uptime: Long?) {
        // add returns false when the screen already logged a load, so only the first one per
        // session counts.
        if (!readySeen.add(screen)) return
        // Cleared by the first load emitted in the process and never reset, not even by a new
        // session.
        val cold = coldPending
        coldPending = false
        // cold is sent as 1 or 0.
        record("ld", screen, detail = source, durationMs = ms) { put("cold", if (cold) 1 else 0) }
        // st is logged only with the process's first load, and only for an uptime from 1 ms to 10
        // minutes; outside that range nothing is logged.
        if (cold && uptime != null && uptime in 1L..600_000L) {
            record("st", screen, durationMs = uptime)
        }
    }

    /** Coarse domain of a write endpoint. */
    internal fun writeKind(endpoint: String): String {
        // The first path segment is skipped; with no '/', substringAfter keeps the whole string.
        // Checks run in order, so "staffattendance" falls to staff, not attendance.
        val e = endpoint.substringAfter('/').lowercase()
        return when {
            e.startsWith("fee") || e.startsWith("installment") || e.startsWith("latefee") -> "fee"
            e.contains("attendance") && !e.startsWith("staff") -> "attendance"
            e.startsWith("staff") || e.startsWith("salary") -> "staff"
            e.startsWith("student") || e.contains("batchstudentrelation") ||
                e.contains("multiplestudents") || e.startsWith("importstudents") ||
                e.contains("enddateof") -> "student"
            e.startsWith("expense") || e.startsWith("income") -> "expense"
            else -> "other"
        }
    }

    /** A write request with its outcome and duration; `e` holds the masked
     *  endpoint without host, prefix and query. */
    fun write(
        path: String,
        ok: Boolean,
        ms: Long,
        cause: String?,
    ) {
        try {
            // Prefixes are removed in this order, so "/lorriza/v5/fee/7?x" becomes "fee/#".
            val endpoint = mask(
                path.substringBefore("?")
                    .removePrefix("/").removePrefix("lorriza/").removePrefix("v5/")
            ).take(80)
            record(
                "wr", writeKind(endpoint),
                previous = clock.screen,
                detail = if (ok) "ok" else "fail",
                durationMs = ms,
            ) {
                put("e", endpoint)
                if (cause != null) put("c", cause.take(40))
            }
        } catch (_: Throwable) {}
    }

    /** Network outages of at least 2 s are logged when the network returns. */
    fun networkLost() {
        // Only the first loss sets the start; repeated losses keep the earlier time.
        if (offlineSince == 0L) offlineSince = nowMs()
    }

    fun networkBack() {
        if (offlineSince == 0L) return
        val since = offlineSince
        // Reset before the 2 s check, so short outages also end the offline state.
        offlineSince = 0L
        val lasted = nowMs() - since
        if (lasted < 2_000) return
        try {
            record("nw", clock.screen, detail = "offline", durationMs = lasted)
        } catch (_: Throwable) {}
    }

    /** Starts a task timer on the task's route, or the current screen. */
    fun taskStart(task: UserTask): ActivityClock.Timer =
        clock.startTimer(task.key, task.route ?: clock.screen, mono()).also { t ->
            record("ts", task.key, previous = clock.screen) { put("tid", t.id) }
        }

    fun taskSaving(timer: ActivityClock.Timer) { clock.saving(timer, mono()) }
    fun taskFailed(timer: ActivityClock.Timer) { clock.failed(timer, mono()) }
    fun taskDone(timer: ActivityClock.Timer, done: Int?, total: Int?, ref: String?) {
        val now = mono()
        clock.saveAnswered(timer, now)
        // x = how many times this task was finished by the account
        val after = habitFinished(timer.key)
        endTask(timer, "done") {
            done?.let { put("c", it) }
            total?.let { put("m", it) }
            after?.let { put("x", it) }
            ref?.let { put("ref", it.take(40)) }
        }
    }
    fun taskLeft(timer: ActivityClock.Timer) {
        // A timer that was never engaged ends as viewed; otherwise it ends as cancelled.
        endTask(timer, if (timer.engaged) "cancelled" else "viewed") {}
    }
    /** Changes the task key of a running timer. */
    fun retype(timer: ActivityClock.Timer, task: UserTask): ActivityClock.Timer {
        // The timer is changed in place; its ts event keeps the old key.
        timer.key = task.key
        return timer
    }

    /** Counts a finished task that had no timer. */
    fun taskFinishedUntimed(task: UserTask) { habitFinished(task.key) }

    private fun endTask(timer: ActivityClock.Timer, outcome: String, extra: JsonObjectBuilder.() -> Unit) {
        clock.stopTimer(timer, mono())
        record("te", timer.key, previous = clock.screen, detail = outcome,
            durationMs = timer.visibleMs, activeMs = timer.activeMs) {
            put("tid", timer.id)
            put("w", timer.waitMs)
            put("f", timer.fails)
            extra()
        }
    }

    // --- Task habit counters, kept per account.

    /** Habit storage key of the current account. */
    private fun accountKey(): String? =
        account?.let { TaskHabits.accountKey(it.first, it.second) }

    fun habit(key: String) { habitFinished(key) }

    /** Marks today as a usage day for the current account. */
    private fun markHabitDay() {
        val pref = sharePref ?: return
        val acct = accountKey() ?: return
        try { TaskHabits.markDay(pref, acct, newLocalDate()) } catch (_: Throwable) {}
    }

    /** Counts a finished [taskKey] for the current account; null without an
     *  account or on error. */
    private fun habitFinished(taskKey: String): Int? {
        val pref = sharePref ?: return null
        val acct = accountKey() ?: return null
        return try {
            TaskHabits.finished(pref, acct, taskKey, newLocalDate())
        } catch (_: Throwable) { null }
    }

    private fun record(
        kind: String,
        name: String? = null,
        previous: String? = null,
        detail: String? = null,
        durationMs: Long? = null,
        activeMs: Long? = null,
        extra: (JsonObjectBuilder.() -> Unit)? = null
    ) {
        // Nothing is recorded while logging is paused.
        if (!isRecording()) return
        // Without an account the fields are guest, 0, 0. guestEvents picks these up and
        // groupByAccount skips them.
        val (role, accountId, adminId) = account ?: Triple(GUEST, 0, 0)
        val line = buildJsonObject {
            put("t", nowMs())
            put("s", session)
            put("k", kind)
            put("v", LOG_VERSION)
            name?.let { put("n", it.take(80)) }
            previous?.let { put("p", it.take(80)) }
            detail?.let { put("d", it) }
            durationMs?.let { put("ms", it) }
            activeMs?.let { put("ac", it) }
            extra?.invoke(this)
            // The account fields are put after extra, so an extra block cannot override r, a or i.
            put("r", role)
            put("a", accountId)
            put("i", adminId)
        }.toString()
        // The day is fixed when the line is recorded. A line written just before midnight lands in
        // that day's slot even if it is flushed after midnight. On an unlimited channel, trySend
        // drops nothing while the channel is open.
        pending.trySend(today() to line)
    }

    internal suspend fun flush() {
        val pref = sharePref ?: return
        try {
            mutex.withLock {
                val drained = buildList {
                    // tryReceive never suspends, so lines sent during the drain wait for the next
                    // flush.
                    while (true) add(pending.tryReceive().getOrNull() ?: break)
                }
                // When nothing is pending, every file is left untouched.
                if (drained.isEmpty()) return@withLock
                for ((day, lines) in drained.groupBy({ it.first }, { it.second })) {
                    // Lines of an unparsable day are dropped; they have already left the channel.
                    val slot = slotOf(day) ?: continue
                    // A slot still holding another day is overwritten.
                    val existing = if (pref.activitySlotDay(slot) == day) {
                        getByteArrayFromImageCache(fileName(slot))?.decodeToString()
                    } else null
                    val content = StringBuilder(existing ?: "")
                    // Once a day's file holds a cut marker, later flushes add nothing to that day.
                    var cut = content.contains("\"k\":\"cut\"")
                    for (line in lines) {
                        if (cut) break
                        // Length counts chars, not encoded bytes, so the cap is approximate for
                        // non-ASCII text. Room is 262,144 - 400 = 261,744, and the +1 is the
                        // newline.
                        val room = MAX_DAY_BYTES - CUT_RESERVE
                        if (content.length + line.length + 1 <= room) {
                            content.append(line).append('\n')
                        } else {
                            // The first over-cap line becomes the cut marker,
                            // everything after it is dropped.
                            cutLine(line)?.let { content.append(it).append('\n') }
                            cut = true
                        }
                    }
                    // The file is written before the slot day. If the day write is lost, the next
                    // flush treats the slot as another day and overwrites it.
                    saveByteArrayToImageCache(fileName(slot), content.toString().encodeToByteArray())
                    pref.setActivitySlotDay(slot, day)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the scope can stop. Any other failure is swallowed and
            // the drained lines are lost.
            throw e
        } catch (_: Exception) {
        }
    }

    /**
     * Flushes, then uploads every finished day: guest events first, then the
     * account events. A day is cleared after its account upload succeeds (or
     * right away when it has no account events); a failure keeps it for the
     * next run. Days with account events wait until the user is linked to an
     * institute. A server answer of `collect=false` pauses logging and wipes
     * all buffered data.
     */
    suspend fun uploadFinishedDays(client: HttpClient) {
        val pref = sharePref ?: return
        if (!isRecording()) return
        val user = pref.currentUser
        val adminId = user.adminId
        val instituteCode = user.instituteCode?.takeIf { it.isNotBlank() }
        val accountLinked = adminId != null && instituteCode != null
        // Flushing first means the finished days on disk hold every buffered line.
        flush()
        val today = today()
        try {
            for (slot in 0 until SLOTS) {
                val day = pref.activitySlotDay(slot)
                // Days are yyyy-MM-dd strings (slotOf parses them with LocalDate.parse), so plain
                // string comparison follows date order. Today's slot is skipped because it can
                // still receive lines.
                if (day.isEmpty() || day >= today) continue // empty, or still filling
                val text = getByteArrayFromImageCache(fileName(slot))?.decodeToString() ?: ""
                val accountEvents = groupByAccount(text)
                // The whole slot waits until the account is linked, guest events included.
                if (accountEvents.isNotEmpty() && !accountLinked) continue // keep for next try
                val events = guestEvents(text)
                if (events.isNotEmpty()) {
                    val guestBody = buildJsonObject {
                        put("day", day)
                        put("deviceKey", pref.deviceKey)
                        put("platform", getPlatformType().name)
                        put("appVersion", getVersionCode())
                        put("logVersion", LOG_VERSION)
                        putJsonArray("events") {
                            events.forEach { add(it) }
                        }
                    }
                    val sent = client.post("device/activity/guest") {
                        setBody(guestBody)
                    }.body<LorrizaResponse<JsonElement>>()
                    // This returns rather than continues, so one failed upload stops the remaining
                    // slots for this run. The slot is kept, so its guest events are sent again
                    // next run if the account upload fails later.
                    if (!sent.isSuccess) return // keep for next try
                    val collect = (sent.data as? JsonObject)?.get("collect")
                        ?.jsonPrimitive?.booleanOrNull
                    if (collect == false) {
                        stopAndWipe(pref)
                        return
                    }
                }
                if (accountEvents.isEmpty()) {
                    // This runs under the mutex because a flush may write the same slot.
                    mutex.withLock { clearSlot(pref, slot) }
                    continue
                }
                val body = buildJsonObject {
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("day", day)
                    put("deviceKey", pref.deviceKey)
                    put("platform", getPlatformType().name)
                    put("appVersion", getVersionCode())
                    put("logVersion", LOG_VERSION)
                    putJsonArray("accounts") {
                        accountEvents.forEach { add(it) }
                    }
                }
                val response = client.post("device/activity/v2") {
                    setBody(body)
                }.body<LorrizaResponse<JsonElement>>()
                if (!response.isSuccess) return // keep for next try
                // The slot is cleared before the collect check; stopAndWipe would clear it anyway.
                mutex.withLock { clearSlot(pref, slot) }
                val collect = (response.data as? JsonObject)?.get("collect")
                    ?.jsonPrimitive?.booleanOrNull
                if (collect == false) {
                    stopAndWipe(pref)
                    return
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
        }
    }

    /** Events of signed-in accounts, grouped per (role, account id, admin id),
     *  without the account fields in each event. */
    private fun groupByAccount(text: String): List<JsonObject> {
        val groups = LinkedHashMap<Triple<String, Int, Int>, MutableList<JsonObject>>()
        for (line in text.lineSequence()) {
            if (line.isBlank()) continue
            val obj = try { json.parseToJsonElement(line).jsonObject } catch (_: Throwable) { null } ?: continue
            val role = obj["r"]?.jsonPrimitive?.contentOrNull ?: continue
            val accountId = obj["a"]?.jsonPrimitive?.intOrNull ?: continue
            val adminId = obj["i"]?.jsonPrimitive?.intOrNull ?: continue
            // Role "none" and account id 0 count as no account, while admin id 0 is allowed. Lines
            // with role "none" match neither upload and are lost when the slot is cleared.
            if (role == GUEST || role == "none" || accountId == 0) continue
            // The account fields move to the group header, so each event drops them.
            val event = JsonObject(obj.filterKeys { field -> field != "r" && field != "a" && field != "i" })
            groups.getOrPut(Triple(role, accountId, adminId)) { mutableListOf() }.add(event)
        }
        return groups.map { (key, events) ->
            buildJsonObject {
                put("role", key.first)
                put("accountId", key.second)
                put("adminId", key.third)
                putJsonArray("events") {
                    events.forEach { add(it) }
                }
            }
        }
    }

    /**
     * Only lines whose role is exactly guest qualify. r, a and i are stripped because the guest
     * body carries no account.
     */
    private fun guestEvents(text: String): List<JsonObject> =
        text.lineSequence().filter { it.isNotBlank() }
            .mapNotNull { try { json.parseToJsonElement(it).jsonObject } catch (_: Throwable) { null } }
            .filter { it["r"]?.jsonPrimitive?.contentOrNull == GUEST }
            .map { JsonObject(it.filterKeys { field -> field != "r" && field != "a" && field != "i" }) }
            .toList()

    /**
     * Pauses logging for [PAUSE_DAYS] days, drops the pending lines and
     * clears every slot.
     */
    private suspend fun stopAndWipe(pref: SharePref) {
        // Stored as a yyyy-MM-dd string, which isRecording compares as text against today.
        pref.activityPausedUntil = newLocalDate()
            .plus(DatePeriod(days = PAUSE_DAYS))
            .getStringFromDate(DateFormat.YYYY_MM_DD_SQL)
        mutex.withLock {
            // Pending lines are dropped under the lock, so a flush cannot write them after the
            // wipe.
            while (pending.tryReceive().isSuccess) {}
            for (slot in 0 until SLOTS) {
                clearSlot(pref, slot)
            }
        }
    }

    private fun clearSlot(pref: SharePref, slot: Int) {
        // Slots are emptied, not deleted; the empty day string marks them free.
        saveByteArrayToImageCache(fileName(slot), ByteArray(0))
        pref.setActivitySlotDay(slot, "")
    }

    /** False before [start] and while a pause date lies in the future. */
    private fun isRecording(): Boolean {
        val pref = sharePref ?: return false
        val until = pref.activityPausedUntil
        // Logging resumes on the pause date itself.
        return until.isEmpty() || today() >= until
    }

    private fun refreshAccount() {
        account = sharePref?.activityAccount()
    }

    /** The cut marker: t and s of the dropped line, kind 'cut', version and
     *  the dropped line's account fields. */
    private fun cutLine(dropped: String): String? = try {
        val obj = json.parseToJsonElement(dropped).jsonObject
        buildJsonObject {
            obj["t"]?.let { put("t", it) }
            obj["s"]?.let { put("s", it) }
            put("k", "cut")
            put("v", LOG_VERSION)
            // Keeps the account so the day still groups under it.
            obj["r"]?.let { put("r", it) }
            obj["a"]?.let { put("a", it) }
            obj["i"]?.let { put("i", it) }
        }.toString()
    } catch (_: Throwable) {
        null
    }

    /** Email-shaped runs become '@', digit runs become '#', capped at 160 chars. */
    private fun mask(text: String): String = text
        .replace(Regex("\\S+@\\S+"), "@")
        .replace(Regex("\\d+"), "#")
        .take(160)

    private fun today() = newLocalDate().getStringFromDate(DateFormat.YYYY_MM_DD_SQL)

    // slot = epoch day % 8; null for an unparsable day.
    private fun slotOf(day: String): Int? = try {
        (LocalDate.parse(day).toEpochDays() % SLOTS).toInt()
    } catch (_: Throwable) {
        null
    }

    private fun fileName(slot: Int) = "activity_log_$slot.jsonl"

    private fun nowMs() = Clock.System.now().toEpochMilliseconds()

    /** Monotonic milliseconds since this object was created. */
    private fun mono() = clockStart.elapsedNow().inWholeMilliseconds

    /**
     * Nanoseconds since the epoch in base 36, keeping the last 10 digits. 36^10 ns is about 42
     * days, so two ids match only for starts exactly a multiple of that apart.
     */
    private fun newSessionId() = Clock.System.now().let {
        val nanos = it.epochSeconds * 1_000_000_000L + it.nanosecondsOfSecond
        nanos.toULong().toString(36).takeLast(10)
    }
}
