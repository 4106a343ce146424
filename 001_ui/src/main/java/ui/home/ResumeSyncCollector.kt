/*
 * Tracks resume-sync progress in session state. Once the sync ends, it clears the progress and
 * hands control back to the session.
 */
package ui.home

import data.network.DataState
import data.network.Status
import data.network.dto.SyncProgressInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ResumeSyncCollector(
    private val session: HomeSession,
) : FlowCollector<DataState<SyncProgressInfo>> {
    override suspend fun emit(value: DataState<SyncProgressInfo>) {
        when (value.status) {
            Status.LOADING -> {
                // Loading states without data keep the last shown progress.
                value.data?.let { progress ->
                    session._state.update { it.copy(syncProgress = progress) }
                }
            }

            Status.FAILURE -> {
                // Failure still calls onSynced, so the session proceeds after a failed sync just
                // as after a finished one.
                session._state.update { it.copy(syncProgress = null) }
                session.onSynced()
            }

            Status.SUCCESS -> {
                // Progress is cleared before any follow-up call.
                session._state.update { it.copy(syncProgress = null) }
                if (session.sharePref.isStaff) {
                    // Staff accounts are re-validated before the sync counts as done.
                    session.checkStaffStillValid()
                } else {
                    session.onSynced()
                }
            }
        }
    }
}
