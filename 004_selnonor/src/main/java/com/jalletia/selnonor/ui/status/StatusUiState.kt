/*
 * Holds one immutable snapshot of the status screen's backup state; as a data class, a changed
 * state can be derived with copy().
 */
package com.jalletia.selnonor.ui.status

import com.jalletia.selnonor.backup.BackupProgress

/**
 * Defaults describe an unconfigured setup with no backup recorded; the nullable fields stay null
 * until a value is set, so lastBackupSuccess can be true, false or unknown.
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
    val backupPath: String? = null
)
