package utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import navigation.NavigationCommand
import navigation.Navigator
import navigation.PendingNavigationManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import repository.ActivityClock
import repository.ActivityLog
import repository.UserTask
import service.FirebaseAnalyticsService
import service.FirebaseCrashlyticsService

/** Poll interval for the day rollover check. */
private const val DAY_CHECK_MS = 60_000L

/**
 * A base class for all ViewModels in the app.
 *
 * This class provides a common structure for managing UI state, similar to the MVI pattern,
 * and helps reduce boilerplate code in feature-specific ViewModels.
 *
 * @param T The type of the UI state for the screen.
 * @param initialState The initial state of the screen.
 */
abstract class BaseViewModel<T>(initialState: T) : ViewModel(), KoinComponent {

    val _uiState: MutableStateFlow<T> = MutableStateFlow(initialState)
    val uiState: StateFlow<T> = _uiState.asStateFlow()

    /** Analytics service, resolved lazily via Koin once per ViewModel. */
    val analyticsService: FirebaseAnalyticsService by inject()

    /** Crashlytics service, resolved lazily via Koin once per ViewModel. */
    val crashlyticsService: FirebaseCrashlyticsService by inject()

    /** Generic navigator resolved lazily once per ViewModel. The name avoids
     *  clashing with screen-specific `*Navigator` dependencies. */
    protected val baseNavigator: Navigator by inject()

    /**
     * Whether this ViewModel drains navigation parked by [PendingNavigationManager]
     * on startup. On by default; ViewModels that must not consume another screen's
     * pending navigation override it to false.
     */
    protected open val consumePendingNavigationOnStart: Boolean = true

    /** Timers of the tasks this screen currently has open. */
    private val openTasks: MutableMap<UserTask, ActivityClock.Timer> = LinkedHashMap()

    init {
        // Drain navigation parked during a cold start, after a short defer.
        viewModelScope.launch {
            // Reading the open flag from this coroutine after the delay, instead of directly in
            // init, lets a subclass override be initialized first; during the base constructor it
            // would still be at its default.
            delay(100)
            if (consumePendingNavigationOnStart) consumePendingNavigation()
        }

        // Poll the local date and report when it changes.
        viewModelScope.launch {
            // The starting date is only a baseline; onDayChanged is not called for it.
            var shown = newLocalDate()
            while (true) {
                // A rollover is noticed up to one poll interval late.
                delay(DAY_CHECK_MS)
                newLocalDate().also { now ->
                    if (now != shown) {
                        // The baseline moves before the callback, so each change is reported once.
                        shown = now
                        onDayChanged(now)
                    }
                }
            }
        }

        // Close any task this screen left open when the ViewModel is cleared.
        addCloseable {
            // Timers still open when the ViewModel is cleared are logged as left, not done.
            openTasks.values.forEach { ActivityLog.taskLeft(it) }
            openTasks.clear()
        }
    }

    /** Called when the local date changes; does nothing by default. */
    protected open fun onDayChanged(today: LocalDate) = Unit

    /**
     * Consume one pending navigation intent parked by [PendingNavigationManager],
     * pushing it onto the back stack.
     */
    fun consumePendingNavigation() {
        // Each call takes at most one parked intent; with none queued it does nothing.
        PendingNavigationManager.popNext()?.let { nextRoute ->
            baseNavigator.navigate(NavigationCommand.To(nextRoute))
        }
    }

    /** Snapshot of the current UI state. Prefer collecting [uiState] in the UI; this exists
     *  for the case a caller needs a synchronous read. */
    val currentState: T get() = _uiState.value

    /**
     * Updates the current UI state with a transformation function.
     *
     * @param transform A function that takes the current state and returns a new state.
     */
    fun updateState(transform: (T) -> T) {
        // update retries on contention and may run the transform more than once, so it should have
        // no side effects.
        _uiState.update(transform)
    }

    /**
     * Sets a completely new UI state.
     * Use this when a full state replacement is required.
     *
     * @param newState The new state to set.
     */
    protected fun setState(newState: T) {
        _uiState.value = newState
    }

    // Activity log ----------------------------------------------------------------
    //
    // The VM owns the task timers and hands them to the log.

    /** Discrete action. Use [detail] only for a small, known, non-free-text value. */
    fun track(name: String, detail: String? = null) {
        ActivityLog.action(name, detail)
    }

    /** Long-lived activity keyed by [task] until [finishTask] or [leaveTask]. */
    fun startTask(task: UserTask) {
        // A repeat start keeps the first timer, so its start time is not reset.
        if (task !in openTasks) openTasks[task] = ActivityLog.taskStart(task)
    }

    /** Opens [task] and marks it engaged — the user performed a first real action. */
    fun engageTask(task: UserTask) {
        startTask(task)
        // startTask guarantees an entry here.
        openTasks[task]?.engaged = true
    }

    /** The task is being saved; it is engaged first. */
    fun taskSaving(task: UserTask) {
        engageTask(task)
        openTasks[task]?.let { ActivityLog.taskSaving(it) }
    }

    /** The task's write failed: recorded as a failure rather than a completion.
     *  Also reported to the review prompt. */
    fun taskFailed(task: UserTask) {
        // The review prompt hears of the failure even when the task has no open timer.
        ReviewPrompt.taskFailed()
        openTasks[task]?.let { ActivityLog.taskFailed(it) }
    }

    /** The task finished normally, with optional counts and reference key. */
    fun finishTask(task: UserTask, done: Int? = null, total: Int? = null, ref: String? = null) {
        ReviewPrompt.taskSucceeded()
        val timer = openTasks.remove(task)
        // A finish without an open timer is still logged, just without timing.
        if (timer == null) ActivityLog.taskFinishedUntimed(task)
        else ActivityLog.taskDone(timer, done, total, ref)
    }

    /** Stop [task] without finishing it. */
    protected fun leaveTask(task: UserTask) {
        openTasks.remove(task)?.let { ActivityLog.taskLeft(it) }
    }

    /** Re-type an open task, keeping its timer. No-op if both types are the same,
     *  [to] is already open, or [from] is not open. */
    fun retypeTask(from: UserTask, to: UserTask) {
        // Checking the target before removing the source keeps an open timer under [to] from being
        // overwritten.
        if (from == to || to in openTasks) return
        val timer = openTasks.remove(from) ?: return
        openTasks[to] = ActivityLog.retype(timer, to)
    }
}
