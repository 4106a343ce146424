package com.jalletia.selnonor.backup

import kotlinx.datetime.LocalDateTime

/**
 * State of the backup scheduler.
 */
data class SchedulerState(
    val lastBackupTime: LocalDateTime? = null,
    val lastBackupResult: BackupResult? = null,
    val nextBackupTime: LocalDateTime? = null,
    val isRunning: Boolean = false,
    val currentProgress: BackupProgress? = null,
    val isWoWRunning: Boolean = false,
)
