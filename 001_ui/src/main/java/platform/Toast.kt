package platform

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource
import org.jetbrains.compose.resources.getString
import repository.ActivityLog
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_err_dns
import lorriza.composeapp.generated.resources.uxf2_err_offline
import lorriza.composeapp.generated.resources.uxf2_err_timeout
import utils.userError

/*
 * Serialized toast queue. On start it caches the friendly network texts (offline,
 * DNS failure, timeout) so NetworkStatus can recognise them.
 */
object Toast {
    /**
     * Null means nothing is on screen; only the loop below writes it.
     */
    private val _data = MutableStateFlow<ToastData?>(null)
    val data: StateFlow<ToastData?> = _data.asStateFlow()

    fun show(toastData: ToastData) {
        // Cancellation messages are not user-actionable errors; never toast them.
        if (toastData.message.contains("Job was cancelled") || toastData.message.contains("Coroutine was cancelled")) return
        // Skip a blank or "null" non-error toast. Errors always show.
        if (toastData.type != ToastType.Error && (toastData.message.isBlank() || toastData.message == "null")) return
        // Let NetworkStatus suppress repeated connectivity failures.
        if ((toastData.type == ToastType.Error || toastData.type == ToastType.Warning) && NetworkStatus.swallowOfflineToast(toastData.message)) return
        queue.trySend(toastData)
        // The Activity Log records the same message, even if the consumer later skips it as a duplicate.
        ActivityLog.toast(toastData.type, toastData.message)
    }

    /**
     * Unlimited capacity, so trySend in show never suspends or fails for lack of room; the loop
     * below drains it one toast at a time.
     */
    private val queue = Channel<ToastData>(Channel.UNLIMITED)

    init {
        // Runs on first use of Toast. This scope is never cancelled, so the loop lives for the
        // whole process.
        CoroutineScope(ioDispatcher).launch {
            // Resolve the connectivity texts (offline, DNS, timeout) for NetworkStatus.
            try {
                val texts = arrayOf(
                    getString(Res.string.uxf2_err_offline),
                    getString(Res.string.uxf2_err_dns),
                    getString(Res.string.uxf2_err_timeout),
                )
                NetworkStatus.offlineTexts = texts.toSet()
            } catch (_: Throwable) {
                // Resource loading failed; the texts stay unset and the toast loop still runs.
            }
            // Starts null, so the first toast always shows. A repeated SHORT toast is skipped for
            // 5000 ms after it appeared.
            var lastMessage: String? = null
            // Monotonic seen-at: the de-dupe window is a relative duration, so a
            // wall-clock change must not reset it.
            var lastShownAt = TimeSource.Monotonic.markNow()

            for (raw in queue) {
                // Map an error or warning to its user-facing text before it is shown.
                val newMessage = if (raw.type == ToastType.Error || raw.type == ToastType.Warning)
                    // The repeat check compares this mapped text, so different raw errors with the
                    // same friendly text count as repeats.
                    raw.copy(message = userError(raw.message)) else raw

                // Prevent a repeated toast within its duration plus 2 seconds
                if (newMessage.message == lastMessage && lastShownAt.elapsedNow() < (newMessage.duration + 2000L).milliseconds) continue

                lastMessage = newMessage.message
                lastShownAt = TimeSource.Monotonic.markNow()
                _data.value = newMessage

                // Wait for duration
                delay(newMessage.duration)

                // Fade out & pause
                _data.value = null
                // Each toast holds the slot for its duration plus 500 ms, so a queued toast waits
                // 3500 ms after a SHORT one.
                delay(500)
            }
        }
    }


    // Constants for duration
    const val SHORT = 3000L
    const val LONG = 5000L
}
