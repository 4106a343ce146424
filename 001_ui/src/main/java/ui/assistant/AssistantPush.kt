package ui.assistant

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Single app-wide channel by which an assistant-reply push reaches the
 * assistant screen.
 *
 * This does NOT fetch anything itself: subscribers of [arrivals] decide what
 * to do when a reply is ready.
 */
object AssistantPush {
    /** `data.type` values that mean "an assistant reply is ready", matched
     *  case-sensitively. */
    val TYPES = setOf("assistant_reply", "chat_message")

    /** Whether the assistant screen is currently visible. */
    @Volatile
    var screenVisible: Boolean = false

    /**
     * With no replay, a tick sent while nothing collects is lost; up to 4 ticks queue for a slow
     * collector before tryEmit starts failing.
     */
    private val _arrivals = MutableSharedFlow<Unit>(extraBufferCapacity = 4)

    /** Emits once per assistant-reply payload. A tick, not a value. */
    val arrivals: SharedFlow<Unit> = _arrivals.asSharedFlow()

    /**
     * A missing or null type gives false; non-string values compare by their toString form.
     */
    fun isAssistantPush(data: Map<String, Any?>): Boolean = data["type"]?.toString() in TYPES

    /**
     * Service entry point. No-ops for other types.
     */
    fun onPayload(data: Map<String, Any?>) {
        // tryEmit never suspends, so non-coroutine callers can use it; a false result is ignored,
        // dropping the tick.
        if (isAssistantPush(data)) _arrivals.tryEmit(Unit)
    }

    /** Banner gate: suppress the OS heads-up exactly while the screen
     *  is visible and the payload is an assistant push. Any other push keeps its
     *  normal banner. */
    fun hidesBannerFor(data: Map<String, Any?>): Boolean =
        screenVisible && isAssistantPush(data)
}
