/*
 * Three kinds of lock request; only CurrentPin carries data, a forOff flag.
 */
package ui.applock

sealed interface LockRequest {
    data object NewPin : LockRequest
    data class CurrentPin(val forOff: Boolean) : LockRequest
    data object ChangePin : LockRequest
}
