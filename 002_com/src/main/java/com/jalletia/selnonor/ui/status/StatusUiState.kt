/*
 * Holds one immutable snapshot of what the status view shows: setup state, last and next backup,
 * running flags, progress, backup count, backup path and update details.
 */
package com.jalletia.selnonor.ui.status

import com.jalletia.selnonor.backup.BackupProgress
import com.jalletia.selnonor.update.UpdateInfo

/**
 * With no arguments, every Boolean flag is false, the count is zero and all other fields are null.
 */
data class StatusUiState(
    val isConfigured: Boolean = false,
    val lastBackupTime: String? = null,
    val lastBackupSuccess: Boolean? = null,
    val lastBackupStatus: String? = null,
    val nextBackupTime: String? = null,
    val isWoWRunning: Boolean = false,
    val forceBackupEnabled: Boolean = false,
    val isBackupRunning: Boolean = false,
    val backupProgress: BackupProgress? = null,
    val totalBackups: Int = 0,
    val backupPath: String? = null,
    val updateInfo: UpdateInfo? = null
)
