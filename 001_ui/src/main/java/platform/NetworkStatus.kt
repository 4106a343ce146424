/*
 * Tracks whether the app is offline as shared StateFlows, fed either by a connectivity monitor
 * through setFromMonitor or, until one reports, by failure and success reports. After the first
 * setFromMonitor call, reportOfflineFailure and reportOnline are ignored for the rest of the
 * process. While offline, swallowOfflineToast suppresses matching messages and bumps a nudge
 * counter that observers can react to.
 */
package platform

import utils.isNetworkError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object NetworkStatus {

    private val _offline = MutableStateFlow(false)
    val offline: StateFlow<Boolean> = _offline.asStateFlow()

    private val _nudges = MutableStateFlow(0)
    val nudges: StateFlow<Int> = _nudges.asStateFlow()

    internal var offlineTexts: Set<String> = emptySet()

    /**
     * Set by the first monitor update and never cleared, which turns off the fallback path.
     */
    private var hasMonitor = false

    private const val FALLBACK_HOLD_MS = 15_000L
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher)
    private var fallbackJob: Job? = null

    fun setFromMonitor(offline: Boolean) {
        hasMonitor = true
        _offline.value = offline
    }

    fun reportOfflineFailure() {
        if (hasMonitor) return
        _offline.value = true
        // Cancelling the previous timer means each repeated failure restarts the full 15-second
        // hold.
        fallbackJob?.cancel()
        // Without a monitor, the offline state clears itself after a fixed hold.
        fallbackJob = scope.launch {
            delay(FALLBACK_HOLD_MS)
            _offline.value = false
        }
    }

    fun reportOnline() {
        if (hasMonitor || !_offline.value) return
        fallbackJob?.cancel()
        _offline.value = false
    }

    /**
     * Returns true, and counts a nudge, only while offline and when the trimmed message is in
     * offlineTexts or isNetworkError accepts it.
     */
    fun swallowOfflineToast(message: String): Boolean {
        if (!_offline.value) return false
        val m = message.trim()
        val swallow = m in offlineTexts || isNetworkError(m)
        if (swallow) _nudges.value += 1
        return swallow
    }
}
