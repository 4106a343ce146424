package com.jalletia.selnonor.ui.status

import com.jalletia.selnonor.config.AppConfig
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms a [FlowCollector<String?>] to accept [AppConfig] values,
 * forwarding only the [AppConfig.backupPath] of each snapshot downstream.
 */
class BackupPathCollector(
    private val downstream: FlowCollector<String?>
) : FlowCollector<AppConfig> {
    override suspend fun emit(value: AppConfig) {
        // One emit per snapshot; equal paths from successive snapshots are forwarded again.
        downstream.emit(value.backupPath)
    }
}
