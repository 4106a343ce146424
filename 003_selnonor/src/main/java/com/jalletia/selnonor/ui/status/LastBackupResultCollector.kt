package com.jalletia.selnonor.ui.status

import com.jalletia.selnonor.backup.BackupResult
import com.jalletia.selnonor.backup.SchedulerState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms a [FlowCollector<BackupResult?>] to accept [SchedulerState] values,
 * forwarding only the [SchedulerState.lastBackupResult] of each snapshot downstream.
 */
class LastBackupResultCollector(
    private val downstream: FlowCollector<BackupResult?>
) : FlowCollector<SchedulerState> {
    override suspend fun emit(value: SchedulerState) {
        // A null lastBackupResult is forwarded as is; every snapshot emits, even when the result
        // is unchanged.
        downstream.emit(value.lastBackupResult)
    }
}
