/*
 * Maps each session state to the global access-lock mode: expiry outranks a crossed limit, and
 * neither clears it.
 */
package ui.home

import kotlinx.coroutines.flow.FlowCollector
import navigation.AccessLock

object AccessLockCollector : FlowCollector<SessionState> {
    override suspend fun emit(value: SessionState) {
        AccessLock.mode = when {
            value.isExpired -> AccessLock.Mode.Expired
            value.isLimitCrossed -> AccessLock.Mode.OverLimit
            else -> null
        }
    }
}
