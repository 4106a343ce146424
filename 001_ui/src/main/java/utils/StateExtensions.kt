package utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Generic extension functions for StateFlow state management.
 * Eliminates repetitive boilerplate patterns in state updates.
 */

/**
 * Updates state using a transformation function.
 * Replaces: `_state.update { it.copy(...) }`
 *
 * Example:
 * ```
 * _state.updateState { oldState ->
 *     oldState.copy(loading = false, error = null)
 * }
 * ```
 */
inline fun <T> MutableStateFlow<T>.updateState(crossinline transform: (T) -> T) {
    update { transform(it) }
}

/**
 * Conditionally updates state if predicate is satisfied.
 * Useful for avoiding unnecessary state updates.
 *
 * Example:
 * ```
 * _state.updateStateIf(
 *     condition = { !it.loading },
 *     transform = { it.copy(data = newData) }
 * )
 * ```
 */
inline fun <T> MutableStateFlow<T>.updateStateIf(
    crossinline condition: (T) -> Boolean,
    crossinline transform: (T) -> T
) {
    update { if (condition(it)) transform(it) else it }
}

/**
 * Updates a specific field in state only if the value has changed.
 *
 * Example:
 * ```
 * _state.updateField(
 *     selector = { it.selectedTestId },
 *     newValue = testId,
 *     updater = { state, value -> state.copy(selectedTestId = value, openAttempts = null) }
 * )
 * ```
 */
inline fun <T, R> MutableStateFlow<T>.updateField(
    crossinline selector: (T) -> R,
    newValue: R,
    crossinline updater: (T, R) -> T
) {
    // The selector is read inside the atomic update, so the comparison uses the value being
    // replaced. Equal values return the current state, and the flow emits nothing.
    update { currentState ->
        val currentValue = selector(currentState)
        if (currentValue != newValue) {
            updater(currentState, newValue)
        } else {
            currentState
        }
    }
}

/**
 * Resets state to initial value.
 *
 * Example:
 * ```
 * _state.reset(UiState())
 * ```
 */
fun <T> MutableStateFlow<T>.reset(initialValue: T) {
    // This is a plain write, not a compare-and-set, so it overwrites any concurrent update instead
    // of retrying.
    value = initialValue
}

/**
 * Updates state using multiple transformations in sequence.
 * Reduces nested updates when multiple fields need changing.
 *
 * Example:
 * ```
 * _state.updateMultiple(
 *     { it.copy(loading = true) },
 *     { it.copy(error = null) },
 *     { it.copy(data = emptyList()) }
 * )
 * ```
 */
inline fun <T> MutableStateFlow<T>.updateMultiple(
    vararg updates: T.() -> T
) {
    // The updates apply in argument order, each to the previous result, and publish as one value.
    // With no updates the state stays the same.
    update { state ->
        updates.fold(state) { acc, update -> acc.update() }
    }
}

/**
 * Toggles a boolean field in state.
 *
 * Example:
 * ```
 * _state.toggleField(
 *     selector = { it.loadingAttempts },
 *     updater = { state, value -> state.copy(loadingAttempts = value) }
 * )
 * ```
 */
inline fun <T> MutableStateFlow<T>.toggleField(
    crossinline selector: (T) -> Boolean,
    crossinline updater: (T, Boolean) -> T
) {
    // The flip is based on the value inside the atomic update, so two concurrent toggles both take
    // effect.
    update { state ->
        val currentValue = selector(state)
        updater(state, !currentValue)
    }
}
