/*
 * Connects the assistant screen to its actor. lifecycleEffect forwards resume and pause as
 * foreground flags. lazyColumnContent builds the list from the UI state: a greeting, one bubble
 * per message, then optional preparing and handoff rows, with the actor bound into each bubble's
 * retry, rate and open actions.
 */
package ui.assistant

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// Reports to the assistant actor whether the screen is in the foreground while the effect is active.
internal fun lifecycleEffect(
    lifecycleOwner: LifecycleOwner,
    interActor: AssistantInterActor,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> interActor.onForeground(true)
            Lifecycle.Event.ON_PAUSE -> interActor.onForeground(false)
            else -> Unit
        }
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    // The observer only sees later events, so report an already resumed screen right away.
    if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        interActor.onForeground(true)
    }
    return scope.onDispose {
        lifecycleOwner.lifecycle.removeObserver(observer)
        // Reporting background on dispose keeps the actor from treating the screen as visible once
        // it leaves composition.
        interActor.onForeground(false)
    }
}

internal fun LazyListScope.lazyColumnContent(
    uiState: AssistantUiState,
    interActor: AssistantInterActor,
) {
    item(key = "hello") {
        // Starters show only for an empty, idle chat: no messages and preparing true hides them
        // and disables input.
        Hello(
            showStarters = uiState.messages.isEmpty() && !uiState.preparing,
            enabled = !uiState.preparing,
        ) { text -> interActor.send(text) }
    }
    // Message keys must be unique and must differ from "hello", "preparing" and "team", since a
    // lazy list rejects duplicate keys.
    items(
        items = uiState.messages,
        key = { message -> message.key },
    ) { message ->
        Bubble(
            message,
            AssistantRetry(interActor, message),
            AssistantRate(interActor, message),
            AssistantOpenLesson(interActor),
            AssistantOpenScreen(interActor),
        )
    }
    // These rows come after every message, so they render at the list's end.
    if (uiState.preparing) {
        item(key = "preparing") { Preparing() }
    }
    if (uiState.handedToHuman) {
        item(key = "team") { TeamNote() }
    }
}
