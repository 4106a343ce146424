package ui.applock

import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the pending lock request for the lock screens; `null` when none. */
object AppLockUi {
    /**
     * StateFlow skips values equal to the current one, so setting the same request twice emits
     * only once.
     */
    val request = MutableStateFlow<LockRequest?>(null)
}
